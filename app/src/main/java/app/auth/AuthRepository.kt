/*
 * Implements the login repository by pairing account API calls with a local token store: each
 * network call's outcome is mapped and wrapped by toApiResult, while tokenDao holds the account
 * state between calls. Google sign-in builds a request from the id token and DeviceInfo, writes
 * the response fields to tokenDao on the IO dispatcher, then maps the same response to
 * GoogleSignInInfo. Logout asks the server first, then clears the token store, runs
 * accountDao.prepare and clears rejected redemption ids. The plain reads, such as isLoggedIn,
 * getSessionId and getEventTrackerInfo, return only what saveSignInDetails or the flag setters
 * stored earlier.
 */
package app.auth

import logging.Logger
import app.api2.AccountApi
import app.database.RejectedRedemptionClearer
import app.database.SuspendStepRunner
import app.mapper.toSignUpDetailsRequestDTO
import models.EventTrackerInfo
import models.GoogleSignInInfo
import api.result.ApiResult
import app.earning.Avatar
import app.session.SessionManager
import javax.inject.Inject
import app.util.DeviceInfo
import app.util.DispatcherProvider
import api.result.toApiResult
import com.seldara.cosmicrewards.core.data.account.dto.AvatarRequestDTO
import com.seldara.cosmicrewards.core.data.account.dto.AvatarsDTO
import com.seldara.cosmicrewards.core.data.account.dto.GoogleSignInRequestDTO
import com.seldara.cosmicrewards.core.data.account.dto.GoogleSignInResponseDTO
import com.seldara.cosmicrewards.core.data.account.dto.toDomain
import com.seldara.cosmicrewards.core.data.common.dto.SuccessResponse
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import session.TokenDao
import signup.SignUpDetailsRequest

internal class AuthRepository @Inject constructor(
    private val loginApi: AccountApi,
    private val tokenDao: TokenDao,
    private val userSession: SessionManager,
    private val accountDao: SuspendStepRunner,
    private val rejectedRedemptionIdsDao: RejectedRedemptionClearer,
    private val dispatcherProvider: DispatcherProvider
) : LoginRepository {

    /**
     * Writes the sign-up-completed flag, which saveSignInDetails later reads back and reports to
     * Crashlytics as signUpCompleted.
     */
    override fun setPrimaryFlag(value: Boolean) {
        tokenDao.setSignUpCompleted(value)
    }

    /**
     * Writes the onboarding-completed flag in tokenDao.
     */
    override fun setSecondaryFlag(value: Boolean) {
        tokenDao.setOnboardingCompleted(value)
    }

    /**
     * The avatars DTO is turned into the domain list by toAvatarList before toApiResult wraps the
     * outcome.
     */
    override suspend fun getAvatars(): ApiResult<List<Avatar>> =
        loginApi.getAvatars()
        .map {
            it.toAvatarList()
        }.toApiResult()

    /**
     * The fresh Job ties this scope to no caller, so work launched on it keeps running after the
     * calling coroutine is cancelled or returns.
     */
    private val scope = CoroutineScope(Job() + dispatcherProvider.io)

    override suspend fun logout(): ApiResult<SuccessResponse> {
        val result = loginApi.logout().toApiResult()
        // The account's local state goes whatever the server answered.
        withContext(dispatcherProvider.io) {
            tokenDao.clear()
            accountDao.prepare()
            rejectedRedemptionIdsDao.clearAll()
        }
        // The returned value is the server's answer, so a caller can receive a failed result even
        // though the local cleanup above has already run.
        return result
    }

    override fun getAccessToken(): String? {
        return tokenDao.getAccessToken()
    }

    override fun isLoggedIn(): Boolean {
        // Being logged in depends only on a stored access token, which saveSignInDetails writes
        // from the sign-in response.
        return tokenDao.getAccessToken() != null
    }

    override suspend fun setCreated(flag: Boolean) {
        // The flag is written on the provider's dispatcher rather than the caller's.
        withContext(dispatcherProvider.io) { tokenDao.setNewUser(flag) }
    }

    /**
     * Any stored sign-up state, including an empty one, counts as present; only null means none.
     */
    override fun hasSignUpState(): Boolean =
        tokenDao.getUserBirthday() != null

    override suspend fun submitSignUpDetails(request: SignUpDetailsRequest): ApiResult<Boolean> {
        // The domain request is converted to its DTO before it is sent.
        val dto = request.toSignUpDetailsRequestDTO()
        return loginApi.submitSignUpDetails(dto)
            .map { it.isSuccessful() }
            .toApiResult()
    }


    override suspend fun signInWithGoogle(idToken: String, deviceInfo : DeviceInfo): ApiResult<GoogleSignInInfo> {
        val request = buildGoogleSignInRequest(idToken,deviceInfo)

        // In this chain the response is stored before it is mapped to GoogleSignInInfo, so the
        // token and user fields are already in tokenDao when the mapping runs.
        return loginApi.signInWithGoogle(request)
            .flatMapSuspend { response ->
                withContext(dispatcherProvider.io) { saveSignInDetails(response) }
            }
            .map { it.toUserDomain() }
            .toApiResult()

    }

    override suspend fun selectAvatar(index: Int): ApiResult<Boolean> {
        // The avatar index is sent as given, wrapped in the request DTO.
        val selectAvatarRequest = AvatarRequestDTO(index)
        return loginApi.selectAvatar(selectAvatarRequest)
            .map { it.hasSucceeded() }
            .flatMapSuspend {
                // The avatar flag is written in the background, so the result can reach the caller
                // before hasAvatar is stored.
                scope.launch {
                    tokenDao.setHasUserSelectedAvatar(true)
                }
            }
            .toApiResult()
    }

    /**
     * The session id is the stored device id, the same value getEventTrackerInfo returns as
     * deviceId.
     */
    override fun getSessionId(): String? = tokenDao.getDeviceId()

    override fun isTermsAccepted(): Boolean = tokenDao.isTermsAccepted()

    override fun getEventTrackerInfo() : EventTrackerInfo {
        // Both values come from tokenDao, so either can be null when nothing has been stored yet.
        return EventTrackerInfo(
            userId = tokenDao.getUserId(),
            deviceId = tokenDao.getDeviceId()
        )
    }

    private fun AvatarsDTO.toAvatarList() = avatars.toDomain()

    /**
     * Copies each DeviceInfo field into the request; language goes to language2 and
     * appsflyerDeviceID goes to appsFlyerId.
     */
    private fun buildGoogleSignInRequest(
        idToken: String,
        deviceInfo: DeviceInfo
    ) = GoogleSignInRequestDTO(
        idToken = idToken,
        deviceId = deviceInfo.deviceId,
        brand = deviceInfo.brand,
        model = deviceInfo.model,
        os = deviceInfo.os,
        osVersion = deviceInfo.osVersion,
        buildVersion = deviceInfo.buildVersion,
        sdk = deviceInfo.sdk,
        carrier = deviceInfo.carrier,
        gaId = deviceInfo.gaId,
        locale = deviceInfo.locale,
        language2 = deviceInfo.language,
        appsFlyerId = deviceInfo.appsflyerDeviceID,
        clevertapId = deviceInfo.clevertapId
    )

    /**
     * phone is set to null here instead of being read from the response, and created becomes
     * isUserCreated.
     */
    private fun GoogleSignInResponseDTO.toUserDomain() = GoogleSignInInfo(
        isUserCreated = created,
        userId = user.id,
        deviceId = deviceId,
        name = name,
        email = email,
        gender = gender,
        phone = null,
        birthday = birthday,
        isTermsAccepted = user.isTermsAccepted,
        hasUserSelectedAvatar = user.hasAvatar
    )

    /**
     * Both helpers return the same success field.
     */
    private fun SuccessResponse.isSuccessful() = success

    private fun SuccessResponse.hasSucceeded() = success

    /**
     * Writes the sign-in fields one by one; the birthday stored here is what hasSignUpState
     * checks, and created is stored as the new-user flag.
     */
    private fun saveSignInDetails(
        dto: GoogleSignInResponseDTO
    ) {
        Logger.log("googleSignIn: birthday: ${dto.birthday}, gender: ${dto.gender}")
        tokenDao.setAccessToken(dto.user.token)
        tokenDao.setUserBirthday(dto.birthday)
        tokenDao.setUserGender(dto.gender)
        tokenDao.setUserEmail(dto.user.email)
        tokenDao.setUserId(dto.user.id)
        tokenDao.setUserName(dto.name)
        tokenDao.setDeviceId(dto.deviceId)
        tokenDao.setTermsAccepted(dto.user.isTermsAccepted)
        tokenDao.setHasUserSelectedAvatar(dto.user.hasAvatar)
        tokenDao.setNewUser(dto.created)
        // This block runs after the writes above, so the user id read back from tokenDao is the
        // one this response just stored.
        FirebaseCrashlytics.getInstance().apply {
            // Reads the user id back from storage rather than from the response, with "-" standing
            // in when none is stored.
            setUserId(tokenDao.getUserId() ?: "-")
            // signUpCompleted reports the flag set through setPrimaryFlag, not a field of this
            // response.
            setCustomKey("signUpCompleted", tokenDao.isSignUpCompleted().toString())
            setCustomKey("gsiGender", dto.gender ?: "-")
        }
    }
}
