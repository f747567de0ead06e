/*
 * Signs a user in with Google through one of two routes picked by a feature flag, then finishes
 * the login and chooses where to navigate. On the Credential Manager route, requestCredential gets
 * a Google credential, and handleCredential asks for authorization for a set of scopes. The result
 * either goes back to the screen as a LaunchAuthorization effect, which returns through
 * OnServerAuthCodeReceived or OnAuthorizationFailed, or goes straight to handleServerAuthCode. On
 * the other route, the screen runs a GoogleSignInClient intent and sends the account back through
 * OnGoogleSignedIn. Both routes call loginRepository.signInWithGoogle, and on success
 * launchLoginJob sets up analytics, CRM and feature flags before it emits NavigateTo.
 */
package app.signin

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.activity.result.IntentSenderRequest
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException
import androidx.credentials.exceptions.NoCredentialException
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsProvider
import analytics.EventTracker
import app.auth.LoginRepository
import app.common.CommonErrorCodes
import app.cyrenor.LanraTixSettingsUseCase
import app.crashlytics.FeatureFlagReporter
import app.featureflag.CrmManager
import app.featureflag.FeatureFlagManager
import app.interceptor.ModalInterceptorSource
import logging.Logger
import app.mvi.SignInEvent
import app.mvi.SignInUiState
import app.mvi.StatefulViewModel
import app.navigation2.CampaignsMainDiscoveryRoute
import app.navigation2.LanraTixCampaignDetailsRoute
import app.navigation2.MainLanraTixRoute
import app.navigation2.OnboardingRoute
import app.session.SessionManager
import app.util.DeviceInfo
import app.util.DispatcherProvider
import api.result.ApiResult
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Named
import com.google.android.gms.auth.api.identity.Identity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import models.BuildConfigInfo
import models.GoogleSignInInfo
import monitoring.LoggingUtil
import session.TokenDao

/**
 * The only UI state is the loading flag in SignInUiState. Everything else reaches the screen as
 * one-shot SignInEffects, which the screen acknowledges by sending MarkEffectAsConsumed. The
 * injected server-side client id is used both for the credential option and for the authorization
 * request.
 */
@HiltViewModel
internal class SignInViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val gso: GoogleSignInOptions,
    private val app: Application,
    private val loginRepository: LoginRepository,
    private val interceptorModalRepository: ModalInterceptorSource,
    private val tokenDao: TokenDao,
    private val eventTracker: EventTracker,
    private val featureFlagManager: FeatureFlagManager,
    private val crmManager: CrmManager,
    private val dispatcherProvider: DispatcherProvider,
    private val buildConfigInfo: BuildConfigInfo,
    private val analytics: FirebaseAnalytics,
    private val userSession: SessionManager,
    @param:Named("googleServerSideClientId") private val googleServerSideClientId: String,
    private val setCrashlyticsCustomKeysUseCase: FeatureFlagReporter,
    private val sendLanraTixConfigUseCase: LanraTixSettingsUseCase,
) : StatefulViewModel<SignInUiState, SignInEffects>(savedStateHandle) {

    /**
     * Loading becomes true while a request is in flight. It is reset only by showError or by the
     * backend-failure branch of handleGoogleAccount; a successful login leaves it set and
     * navigates away instead.
     */
    override fun createInitialState(): SignInUiState = SignInUiState()

    /**
     * This is the single entry point for screen events. The three result events carry back what
     * the screen got after acting on the LaunchGoogleSignIn and LaunchAuthorization effects
     * emitted here.
     */
    fun onEvent(event: SignInEvent) {
        when (event) {
            is SignInEvent.OnLaunchGoogleSignIn -> {
                // The flag is read on every launch, so a change in its value affects the next
                // attempt.
                if (featureFlagManager.isCredentialManagerEnabled()) {
                    requestCredential(event.activityContext)
                } else {
                    launchGoogleSignIn()
                }
            }

            is SignInEvent.OnGoogleSignedIn -> {
                handleGoogleAccount(event.account, event.resultCode, event.statusCode)
            }

            is SignInEvent.OnServerAuthCodeReceived -> {
                handleServerAuthCode(event.serverAuthCode, event.activityContext)
            }

            is SignInEvent.OnAuthorizationFailed -> {
                // Only the activity result is logged. showError then clears loading and shows the
                // generic message.
                Logger.w("Error on Authorization Launcher Result: resultCode: ${event.activityResult}")
                showError()
            }

            SignInEvent.MarkEffectAsConsumed -> clearEffect()
        }
    }

    /**
     * Builds the intent from the injected GoogleSignInOptions and leaves loading untouched. The
     * result comes back later through OnGoogleSignedIn.
     */
    private fun launchGoogleSignIn() {
        val googleSignInIntent = GoogleSignIn.getClient(app, gso)
            .signInIntent
        emitEffect(SignInEffects.LaunchGoogleSignIn(googleSignInIntent))
    }

    private fun requestCredential(context: Context) {
        // Loading is set before the coroutine starts. Any exception thrown while building the
        // request or during getCredential, including the user cancelling, ends in showError, which
        // resets loading.
        setState { copy(loading = true) }
        viewModelScope.launch {
            runCatching {
                val getIdOption = GetSignInWithGoogleOption.Builder(googleServerSideClientId)
                    .build()
                val request: GetCredentialRequest =
                    GetCredentialRequest.Builder().addCredentialOption(getIdOption).build()
                // The caller's context is used here instead of the Application, both for creating
                // the manager and for getCredential.
                val credentialManager = CredentialManager.create(context)
                credentialManager.getCredential(context = context, request = request)
            }.onSuccess { result -> handleCredential(result, context) }
                .onFailure { ex ->
                    Logger.e(ex, "Get Credential Failure: ")
                    showError(exception = ex)
                }
        }
    }

    /**
     * Only a CustomCredential of the Google ID token type continues. Its token is not read here.
     * Instead an authorization request is sent for the listed scopes, and the outcome is handed to
     * handleAuthorizationResult or onAuthorizationFailure.
     */
    private fun handleCredential(result: GetCredentialResponse, context: Context) {
        viewModelScope.launch {
            val credential = result.credential
            when {
                credential is CustomCredential && credential.type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL" -> {
                    val scopes = listOf(
                        Scope("https://www.googleapis.com/auth/plus.me"),
                        Scope("profile"),
                        Scope("https://www.googleapis.com/auth/user.birthday.read"),
                        Scope("https://www.googleapis.com/auth/user.gender.read"),
                        Scope("https://www.googleapis.com/auth/userinfo.email")
                    )

                    // The request is built from the scope list plus the same server-side client id
                    // that was used for the credential option.
                    val request: AuthorizationRequest =
                        AuthorizationRequest.d()
                            .g(scopes)
                            .d(googleServerSideClientId)
                            .build()

                    // The first callback passes the result, with the context, to
                    // handleAuthorizationResult. The second passes an exception to
                    // onAuthorizationFailure. Both run from the task and not from this coroutine.
                    Identity.getAuthorizationClient(context)
                        .authorize(request)
                        .f { handleAuthorizationResult(it, context) }
                        .d { onAuthorizationFailure(it) }
                }

                else -> {
                    // Any other credential type is logged by its type and reported as
                    // UNEXPECTED_CREDENTIAL, which also clears loading.
                    Logger.w("Unexpected Credential Type: ${credential.type}")
                    showError(ErrorCodes.UNEXPECTED_CREDENTIAL)
                }
            }
        }
    }

    /**
     * When i() is true, the pending intent's sender is wrapped in an IntentSenderRequest for the
     * screen to launch, and the code returns later as OnServerAuthCodeReceived. Otherwise the
     * value of h() is passed directly to handleServerAuthCode, which rejects null or blank values.
     */
    private fun handleAuthorizationResult(
        authorizationResult: AuthorizationResult,
        context: Context,
    ) {
        if (authorizationResult.i()) {
            val pendingIntent = authorizationResult.g()
            if (pendingIntent != null) {
                val intentSender = pendingIntent.intentSender
                if (intentSender != null) {
                    val intentSenderRequest: IntentSenderRequest =
                        IntentSenderRequest.Builder(intentSender)
                            .build()
                    emitEffect(SignInEffects.LaunchAuthorization(intentSenderRequest))
                }
            }
        } else {
            val authCode: String? = authorizationResult.h()
            handleServerAuthCode(authCode, context)
        }
    }

    /**
     * Logs the exception, then clears loading and shows the generic message through showError.
     */
    private fun onAuthorizationFailure(exception: Exception) {
        Logger.e(exception, "Authorization failed: ")
        showError()
    }

    /**
     * Handles the result of the GoogleSignInClient intent. The branch depends only on whether q()
     * of the account is null or blank. For example, a null account with RESULT_CANCELED and a
     * non-matching status code gives no message and no log, while the same account with RESULT_OK
     * shows GENERIC and records an exception. Loading is not changed in the blank branch.
     */
    private fun handleGoogleAccount(
        account: GoogleSignInAccount?,
        resultCode: Int,
        statusCode: Int,
    ) {
        viewModelScope.launch {
            // A null account makes the safe call yield null, and isNullOrBlank treats that as
            // true.
            when (account?.q().isNullOrBlank()) {
                true -> {
                    if (statusCode == Status.E.e()) {
                        GoogleSignIn.getClient(app, gso).A()
                        emitEffect(
                            SignInEffects.ShowMessage(ErrorCodes.GENERIC)
                        )
                    } else if (resultCode != Activity.RESULT_CANCELED) {
                        emitEffect(
                            SignInEffects.ShowMessage(ErrorCodes.GENERIC)
                        )
                        Logger.recordException(
                            RuntimeException(
                                "Google SSO Error. Account was null or didn't have server Auth Code account: $account"
                            )
                        )
                    } else {
                        // no action, user canceled
                    }
                }

                else -> {
                    // Loading is raised only after a usable value has been found, and device info
                    // is collected before the backend call.
                    setState { copy(loading = true) }
                    val deviceInfo = loadAppsFlyerUid()
                    when (
                        val apiResult = loginRepository.signInWithGoogle(
                            idToken = account?.q().orEmpty(),
                            deviceInfo = deviceInfo,
                        )
                    ) {
                        is ApiResult.Success -> {
                            launchLoginJob(apiResult.value)
                        }

                        is ApiResult.ApiError -> {
                            // On backend failure, loading is cleared here directly rather than
                            // through showError. g() is then called on a fresh client and the
                            // failure is recorded.
                            setState { copy(loading = false) }
                            emitEffect(SignInEffects.ShowMessage(ErrorCodes.GENERIC))
                            GoogleSignIn.getClient(app, gso).g()
                            Logger.recordException(
                                RuntimeException("Google SSO login to backend Failed $apiResult | email = ${account?.e()}")
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Both Credential Manager routes end here. A null or blank code only logs and shows the
     * generic error, with no network call. On success, loading stays set while launchLoginJob
     * runs.
     */
    private fun handleServerAuthCode(
        serverAuthCode: String?,
        context: Context,
    ) {
        if (!serverAuthCode.isNullOrBlank()) {
            viewModelScope.launch {
                val deviceInfo = loadAppsFlyerUid()
                when (
                    val apiResult = loginRepository.signInWithGoogle(
                        idToken = serverAuthCode,
                        deviceInfo = deviceInfo,
                    )
                ) {
                    is ApiResult.Success -> {
                        launchLoginJob(apiResult.value)
                    }

                    is ApiResult.ApiError -> {
                        Logger.e(apiResult.throwable, "Google SignIn Error: ")
                        showError()
                        val credentialManager = CredentialManager.create(context)
                        // clearCredentialState suspends inside the same coroutine, after showError
                        // has already cleared loading and emitted the message.
                        credentialManager.clearCredentialState(ClearCredentialStateRequest())
                    }
                }
            }
        } else {
            Logger.w("Server Auth Code is null or blank")
            showError()
        }
    }

    /**
     * Runs on the default dispatcher. When AppsFlyer returns no UID, the fixed text is sent as the
     * device id, alongside the CleverTap id held by crmManager.
     */
    private suspend fun loadAppsFlyerUid(): DeviceInfo {
        return withContext(dispatcherProvider.default) {
            val appsFlyerUid = AppsFlyerLib.getInstance()
                .getAppsFlyerUID(app) ?: "AppsFlyerUID Not Set"
            DeviceInfo.collectDeviceInfo(
                context = app.applicationContext,
                dispatcherProvider = dispatcherProvider,
                appsflyerDeviceID = appsFlyerUid,
                clevertapId = crmManager.cleverTapId
            )
        }
    }

    /**
     * Reads the stored user id and email on the io dispatcher. It identifies the user with the
     * flag manager only when both are non-null, and otherwise skips silently. launchLoginJob calls
     * it before logFeatureFlags and fetchAllVariables.
     */
    private suspend fun fetchFeatureFlags() {
        withContext(dispatcherProvider.io) {
            val userId: String? = tokenDao.getUserId()
            val email: String? = tokenDao.getUserEmail()
            if (userId != null && email != null) {
                featureFlagManager.identifyUser(userId, email)
            }
        }
    }

    /**
     * Requires accepted terms plus non-null gender and birthday. For example, accepted terms with
     * a null birthday returns false, which routes to OnboardingRoute whatever the campaign flags
     * are.
     */
    private fun isValidLoginData(data: GoogleSignInInfo): Boolean {
        return data.isTermsAccepted && data.gender != null && data.birthday != null
    }

    /**
     * Gender and birthday are passed as extra data even when they are null.
     */
    private fun logUserProperties(data: GoogleSignInInfo) {
        LoggingUtil.setUserInfo(
            userId = data.userId,
            userFirstName = data.name,
            userEmail = data.email,
            extraData = mapOf(
                "gender" to data.gender,
                "birthday" to data.birthday,
            ),
        )
    }

    /**
     * Runs the post-login steps in order in one coroutine. Its only exit is the NavigateTo effect
     * at the end, and loading is not reset here.
     */
    private fun launchLoginJob(userData: GoogleSignInInfo) = viewModelScope.launch {
        Logger.i("Google SSO login to backend Success:")
        interceptorModalRepository.onModalHandled()
        // Player and device ids are forwarded only when they are non-null.
        userData.userId?.let { eventTracker.setPlayerId(it) }
        userData.deviceId?.let { eventTracker.setDeviceId(it) }
        analytics.setUserProperty(
            "ct_objectId",
            crmManager.cleverTapId
        )
        logUserProperties(userData)
        crmManager.updateUserProfile(
            identity = userData.userId,
            name = userData.name,
            email = userData.email,
            phone = userData.phone,
            gender = userData.gender,
            dob = userData.birthday,
        )
        fetchFeatureFlags()
        setCrashlyticsCustomKeysUseCase.logFeatureFlags()
        // sign_up is tracked only for newly created users, while trackLoginEvent below runs on
        // every successful login.
        if (userData.isUserCreated) {
            eventTracker.trackEvent(
                eventName = "sign_up",
                eventTargetList = listOf(
                    AnalyticsProvider.FIREBASE_ANALYTICS,
                    AnalyticsProvider.INSTALLATION_CREDIT,
                    AnalyticsProvider.DATADOG_ANALYTICS,
                    AnalyticsProvider.CLEVERTAP_ANALYTICS,
                )
            )
        }
        loginRepository.setCreated(userData.isUserCreated)
        // The settings may be null. The completion check below then counts them as 0 percent.
        val lanraTix = sendLanraTixConfigUseCase.fetchLockingSettings()

        trackLoginEvent()

        // Report configured feature flags
        eventTracker.setUserAttributes(featureFlagManager.fetchAllVariables().mapNotNull { (k, v) -> v?.let { k to it } }.toMap(), "ff")
        // Flags whose value is null are dropped before being reported under the "ff" group, and
        // the version code is sent without a group argument.
        eventTracker.setUserAttributes(mapOf("version_code" to buildConfigInfo.versionCode))

        // region Feature flag for content locking
        val isFlowTwoOrThreeEnabled = featureFlagManager.isLanraTixEnabled() || featureFlagManager.isLanraTixV2Enabled()
        // Started needs flag two or three plus loadUserData(). Completed needs flag three,
        // loadUserData() and at least 100 percent install completion, with missing settings
        // counting as 0. For example, 99 percent gives MainLanraTixRoute and 100 percent
        // gives the details route.
        val isLanraTixCampaignStarted = isFlowTwoOrThreeEnabled
                && userSession.loadUserData()
        val isLanraTixCampaignCompleted = featureFlagManager.isLanraTixV2Enabled()
                && userSession.loadUserData()
                && (lanraTix?.installCompletionPercentage ?: 0) >= 100

        // endregion
        val navigateTo = when {
            // Order matters here. Invalid profile data overrides every campaign state. Completed
            // needs V2 and loadUserData(), which already makes Started true, so checking Started
            // first would make the details route unreachable.
            !isValidLoginData(userData) -> OnboardingRoute
            isLanraTixCampaignCompleted -> {
                // Before routing to the details route, both session markers are set to true.
                userSession.setPartialMissionDialogShown(true)
                userSession.setLanraTixInstallStepCompleted(true)
                LanraTixCampaignDetailsRoute()
            }

            isLanraTixCampaignStarted -> MainLanraTixRoute

            else -> CampaignsMainDiscoveryRoute
        }
        // The screen is expected to navigate when this effect arrives. No other step follows in
        // this job.
        emitEffect(SignInEffects.NavigateTo(navigateTo))
    }

    private fun trackLoginEvent() {
        eventTracker.trackEvent(
            eventName = "login",
            eventTargetList = listOf(
                AnalyticsProvider.FIREBASE_ANALYTICS,
                AnalyticsProvider.AB_TESTING,
                AnalyticsProvider.INSTALLATION_CREDIT,
                AnalyticsProvider.CLEVERTAP_ANALYTICS,
            )
        )
    }

    /**
     * Always clears loading first. Known Credential Manager exceptions map to their own codes, and
     * cancellation shows nothing. Any other exception, or none at all, shows the given code, which
     * defaults to GENERIC. For example, a NoCredentialException from requestCredential shows
     * NO_CREDENTIAL and not GENERIC.
     */
    private fun showError(error: Int = ErrorCodes.GENERIC, exception: Throwable? = null) {
        setState { copy(loading = false) }

        when (exception) {
            is NoCredentialException -> emitEffect(
                SignInEffects.ShowMessage(CommonErrorCodes.NO_CREDENTIAL)
            )

            is GetCredentialProviderConfigurationException -> emitEffect(
                SignInEffects.ShowMessage(CommonErrorCodes.PROVIDER_CONFIG)
            )

            is GetCredentialCancellationException -> Unit // user canceled, no display needed

            else -> emitEffect(SignInEffects.ShowMessage(error))
        }
    }

    companion object {}

    /**
     * The screen view is logged once per ViewModel instance, on the Default dispatcher.
     */
    init {
        viewModelScope.launch(Dispatchers.Default) {
            eventTracker.logScreenView(screenName = "SSO", screenClass = "SignInFragment")
        }
    }
}
