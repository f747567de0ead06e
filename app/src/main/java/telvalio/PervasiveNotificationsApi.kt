/*
 * Retrofit interface with one suspending GET that fetches pervasive notifications as a DTO wrapped
 * in ApiResult.
 */
package telvalio

import app.network.ApiResult
import com.seldara.cosmicrewards.core.data.bonus.dto.PervasiveNotificationsResponseDTO
import retrofit2.http.GET

interface PervasiveNotificationsApi {

    /**
     * Получение информации о pervasive notifications задание
     */
    @GET("/api/app/v1/pervasive-notifications")
    suspend fun getPervasiveNotifications(
    ): ApiResult<PervasiveNotificationsResponseDTO>

}
