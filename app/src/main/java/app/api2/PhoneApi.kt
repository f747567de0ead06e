/*
 * Supports phone verification: register a number, ask for a code, then submit that code. The
 * interface keeps no state between calls, so the caller has to keep that order.
 */
package app.api2

import retrofit2.http.Body
import retrofit2.http.POST
import app.network.ApiResult
import com.seldara.cosmicrewards.core.data.account.dto.PhoneNumberRequestDTO
import com.seldara.cosmicrewards.core.data.account.dto.VerificationCodeRequestDTO

interface PhoneApi {

    @POST("/api/app/v1/phone/add")
    suspend fun addPhoneNumber(
        @Body body: PhoneNumberRequestDTO
    ): ApiResult<Unit>

    /**
     * Takes no arguments, so this call names no number itself.
     */
    @POST("/api/app/v1/phone/send-code")
    suspend fun sendPhoneCode(): ApiResult<Unit>

    @POST("/api/app/v1/phone/verify-code")
    suspend fun verifyPhoneCode(
        @Body body: VerificationCodeRequestDTO
    ): ApiResult<Unit>
}
