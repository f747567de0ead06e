/*
 * Retrofit interface with two suspending GETs under the bonuses path, returning hot streak and
 * welcome bonus DTOs wrapped in ApiResult.
 */
package telvalio

import app.network.ApiResult
import com.seldara.cosmicrewards.core.data.bonus.dto.HotStreakDTO
import com.seldara.cosmicrewards.core.data.bonus.dto.UserWelcomeBonusResponseDTO
import retrofit2.http.GET

interface TelvaLio {
    @GET("/api/app/v1/bonuses/hot-streak")
    suspend fun getHotStreak(): ApiResult<HotStreakDTO>

    @GET("/api/app/v1/bonuses")
    suspend fun getWelcomeBonus(): ApiResult<UserWelcomeBonusResponseDTO>
}
