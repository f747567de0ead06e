/*
 * Keeps the user's profile, account and recent earnings in local stores fed by the profile API.
 * refresh loads the profile and the account side by side, each written only on success, and
 * observeProfileState joins the two stores into one Profile. deleteAccount chains the server call,
 * session clearing and clearAllData, which empties all four stores at once.
 */
package app.auth

import api.result.ApiResult
import api.result.toApiResult
import app.api2.PhoneApi
import app.api2.ProfileApi
import app.database.ListStepRunner
import app.database.ParamStepRunner
import app.database.RejectedRedemptionClearer
import app.database.StardustHeaderDao
import app.database.SuspendStepRunner
import app.earning.Account
import app.earning.Profile
import app.mapper.toAccountDomain
import app.mapper.toAccountRecord
import app.mapper.toAvatarDomain
import app.mapper.toEarningDtoList
import app.mapper.toProfileDomain
import app.mapper.toProfileRecord
import app.session.SessionManager
import app.signup.clearLocalSession
import app.util.DispatcherProvider
import com.seldara.cosmicrewards.core.data.account.dto.PhoneNumberRequestDTO
import com.seldara.cosmicrewards.core.data.account.dto.ProfileDTO
import com.seldara.cosmicrewards.core.data.account.dto.VerificationCodeRequestDTO
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import session.TokenDao
import javax.inject.Inject

/**
 * Every network and database step runs on dispatchers.io; the stores are written with process and
 * emptied by clearAllData through prepare and clearAll.
 */
class ProfileRepositoryImpl @Inject constructor(
    private val profileApi: ProfileApi,
    private val phoneVerificationApi: PhoneApi,
    private val profileDao: ParamStepRunner,
    private val accountDao: SuspendStepRunner,
    private val stardustHeaderValueDao: StardustHeaderDao,
    private val userEarningsDao: ListStepRunner,
    private val rejectedRedemptionIdsDao: RejectedRedemptionClearer,
    private val tokenDao: TokenDao,
    private val userSession: SessionManager,
    private val dispatchers: DispatcherProvider,
): ProfileRepository {

    override suspend fun fetchAccountInfo(): ApiResult<Account> =
        withContext(dispatchers.io) {
            // The account is written to the database only on success, so a failed fetch leaves the
            // cached account as it was.
            profileApi.getAccount()
                .map { dto -> dto.accountDTO.toAccountDomain() }
                .toApiResult()
                .onSuccessSuspend { account ->
                    withContext(dispatchers.io) {
                        // accountDao.flow feeds observeProfileState, so this write updates the
                        // email, avatar and phone fields observers see.
                        accountDao.process(account.toAccountRecord())
                    }
                }
        }


    override suspend fun getCachedProfile(): Profile? =
        profileDao.param?.let { it.toProfileDomain() }


    override suspend fun sendPhoneCode(): ApiResult<Unit> =
        phoneVerificationApi.sendPhoneCode().toApiResult()


    /**
     * Deletes the account on the server; local sign-up completion and data clearing run only if
     * that call succeeds.
     */
    override suspend fun deleteAccount(): ApiResult<Unit> =
        profileApi.deleteAccount()
            .flatMapSuspend {
                // Runs before clearAllData, so session and token handling finish before the stored
                // account, profile and earnings are removed.
                clearLocalSession(tokenDao, userSession, rejectedRedemptionIdsDao)
                // An exception from clearLocalSession skips this, leaving the stored account,
                // profile and earnings in place.
                clearAllData()
            }
            .toApiResult()


    override suspend fun verifyPhoneCode(code: String): ApiResult<Unit> =
        phoneVerificationApi.verifyPhoneCode(
            VerificationCodeRequestDTO(code)
        ).toApiResult()


    override suspend fun refresh() {
        // supervisorScope keeps a failure in one load from cancelling the other, and returns only
        // after both finish.
        supervisorScope {
            launch { loadProfile() }
            // The ApiResult is dropped; on success the account has already been stored.
            launch { fetchAccountInfo() }
        }
    }


    /**
     * Add the phone number
     */
    override suspend fun addPhoneNumber(phone: String): ApiResult<Unit> =
        phoneVerificationApi.addPhoneNumber(
            PhoneNumberRequestDTO(phone)
        ).toApiResult()


    /**
     * Checks the token store on the IO dispatcher
     */
    override suspend fun hasAccessToken(): Boolean = withContext(dispatchers.io) {
        // Presence only: any stored non-null token gives true.
        tokenDao.getAccessToken() != null
    }

    /**
     * Clear all data (account, profile, earnings, stardust header cache)
     */
    override suspend fun clearAllData() {
        // The four stores are cleared concurrently; the call returns once every launch has
        // completed.
        withContext(dispatchers.io + SupervisorJob()) {
            launch { accountDao.prepare() }
            launch { profileDao.prepare() }
            launch { userEarningsDao.prepare() }
            // The same DAO type BridgeBindings passes into StardustHeader, which
            // AppHeadersInterceptor takes.
            launch { stardustHeaderValueDao.clearAll() }
        }
    }

    /**
     * Merges the cached profile record with account info stored separately in the database.
     */
    override fun observeProfileState(): Flow<Profile?> = combine(
        profileDao.flow,
        accountDao.flow
    ) { profile, account ->
        profile?.let { p ->
            p.toProfileDomain(
                email = account?.email,
                avatar = account?.avatarEntity?.toAvatarDomain(),
                isPhoneNumberVerified = account?.hasPhoneNumber == true,
                phoneNumberLastDigits = account?.phoneNumberLastDigits
            )
        }
    }.flowOn(dispatchers.io)

    /**
     * Internal: Fetch Profile from the Internet and store it locally.
     */
    suspend fun loadProfile() {
        // loadProfile is not on ProfileRepository, so only holders of this class can call it;
        // refresh does.
        withContext(dispatchers.io) {
            // The result is discarded; a failed fetch skips syncProfile and keeps the stored
            // profile and earnings.
            profileApi.getProfile()
                .flatMapSuspend { response ->
                    syncProfile(response.profile)
                }
        }
    }

    private suspend fun syncProfile(dto: ProfileDTO) {
        // Reached only from loadProfile's success branch, with the profile from that response.
        withContext(dispatchers.io + SupervisorJob()) {
            // Profile and recent earnings are written concurrently from the same DTO.
            launch {
                profileDao.process(dto.toProfileRecord())
            }
            launch {
                // Stored recent earnings come from the profile response's userRecentEarnings, not
                // from the earnings endpoints.
                userEarningsDao.process(dto.userRecentEarnings.toEarningDtoList())
            }
        }
    }
}
