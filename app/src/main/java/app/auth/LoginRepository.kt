/*
 * Declares account session operations: Google sign-in, sign-up details, avatars, logout, and
 * lookups of token, session id, terms and tracker info. Lookups and flag setters return at once;
 * server calls suspend and wrap results in ApiResult.
 */
package app.auth

import api.result.ApiResult
import app.earning.Avatar
import app.util.DeviceInfo
import com.seldara.cosmicrewards.core.data.common.dto.SuccessResponse
import models.EventTrackerInfo
import models.GoogleSignInInfo
import signup.SignUpDetailsRequest

/** Sign-in, sign-up and session of the account (AuthRepository). */
interface LoginRepository {
    fun setPrimaryFlag(value: Boolean)
    fun setSecondaryFlag(value: Boolean)
    suspend fun getAvatars(): ApiResult<List<Avatar>>
    suspend fun logout(): ApiResult<SuccessResponse>
    fun getAccessToken(): String?
    fun isLoggedIn(): Boolean
    /**
     * Unlike the two flag setters above, setCreated suspends.
     */
    suspend fun setCreated(flag: Boolean)
    fun hasSignUpState(): Boolean
    suspend fun submitSignUpDetails(request: SignUpDetailsRequest): ApiResult<Boolean>
    suspend fun signInWithGoogle(idToken: String, deviceInfo: DeviceInfo): ApiResult<GoogleSignInInfo>
    suspend fun selectAvatar(index: Int): ApiResult<Boolean>
    fun getSessionId(): String?
    fun isTermsAccepted(): Boolean
    fun getEventTrackerInfo(): EventTrackerInfo
}
