/*
 * Reads the user's earnings and pending earnings, both parsed into the same response type, and
 * confirms one pending item by id.
 */
package app.api2

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST
import app.network.ApiResult
import com.seldara.cosmicrewards.core.data.account.dto.UserEarningsResponseDTO

interface EarningsApi {

    @GET("/api/app/v1/earnings")
    suspend fun getEarnings(): ApiResult<UserEarningsResponseDTO>

    @GET("/api/app/v1/earnings/pending")
    suspend fun getPendingEarnings(): ApiResult<UserEarningsResponseDTO>

    /**
     * The id is put into the path, and Retrofit URL-encodes it there.
     */
    @POST("/api/app/v1/earnings/pending/{id}")
    suspend fun confirmPendingEarning(
        @Path("id") id: String
    ): ApiResult<Unit>
}
