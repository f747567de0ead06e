/*
 * Reads the profile and the account info, and deletes the account. Reading and deleting the
 * account use the same path and differ only in HTTP method.
 */
package app.api2

import retrofit2.http.DELETE
import retrofit2.http.GET
import app.network.ApiResult
import com.seldara.cosmicrewards.core.data.account.dto.AccountInfoResponseDTO
import com.seldara.cosmicrewards.core.data.account.dto.ProfileResponseDTO

interface ProfileApi {

    @GET("/api/app/v1/profile")
    suspend fun getProfile(): ApiResult<ProfileResponseDTO>

    @GET("/api/app/v1/account")
    suspend fun getAccount(): ApiResult<AccountInfoResponseDTO>

    @DELETE("/api/app/v1/account")
    suspend fun deleteAccount(): ApiResult<Unit>
}
