/*
 * Declares the Retrofit endpoints for account sign-up and session handling: fetching and choosing
 * an avatar, Google sign-in, submitting sign-up details and logging out. Each call is a suspend
 * function whose outcome comes back wrapped in ApiResult rather than as a bare body.
 */
package app.api2

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import app.network.ApiResult
import com.seldara.cosmicrewards.core.data.account.dto.AvatarRequestDTO
import com.seldara.cosmicrewards.core.data.account.dto.AvatarsDTO
import com.seldara.cosmicrewards.core.data.account.dto.GoogleSignInRequestDTO
import com.seldara.cosmicrewards.core.data.account.dto.GoogleSignInResponseDTO
import com.seldara.cosmicrewards.core.data.account.dto.SignUpDetailsRequestDTO
import com.seldara.cosmicrewards.core.data.common.dto.SuccessResponse

interface AccountApi {

    @GET("/api/app/v1/register/avatars")
    suspend fun getAvatars(): ApiResult<AvatarsDTO>

    @POST("/api/app/v1/sso/google")
    suspend fun signInWithGoogle(
        @Body body: GoogleSignInRequestDTO
    ): ApiResult<GoogleSignInResponseDTO>

    @POST("/api/app/v1/register/details")
    suspend fun submitSignUpDetails(
        @Body request: SignUpDetailsRequestDTO
    ): ApiResult<SuccessResponse>

    @POST("/api/app/v1/register/avatar")
    suspend fun selectAvatar(
        @Body body: AvatarRequestDTO
    ): ApiResult<SuccessResponse>

    /**
     * Logout is a GET with no request body, unlike the other account calls that change state,
     * which are POSTs.
     */
    @GET("/api/app/v1/logout")
    suspend fun logout(): ApiResult<SuccessResponse>
}
