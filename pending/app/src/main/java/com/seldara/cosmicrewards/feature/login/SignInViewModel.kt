/*
 * Signs the user in with Google. A SignIn event builds the Google intent and emits it as an
 * effect, and the UI returns the result as a SignedIn event. The account's server auth code and a
 * device profile are then sent to the backend. On success the code sets analytics credentials,
 * pushes the profile to CleverTap in the background, logs events and emits a navigation effect. On
 * failure it clears the logged-in flag and emits an error effect.
 */
package com.seldara.cosmicrewards.feature.login

import android.app.Activity.RESULT_CANCELED
import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import b8.UserProfile
import com.appsflyer.AppsFlyerLib
import com.clevertap.android.sdk.CleverTapAPI
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import d6.LoginRepository
import j6.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import l8.LoginDestination
import m8.BaseViewModel
import n9.SignInState
import pr.AppLogger
import q6.TokenDao
import q8.ConnectivityChecker
import s8.AnalyticsDestination
import s8.EventTracker
import z7.FeatureFlagManager
import z8.DateParser
import z8.DeviceProfile
import z8.DispatcherProvider
import java.util.HashMap
import java.util.Locale

class SignInViewModel(
    savedStateHandle: SavedStateHandle,
    private val gso: GoogleSignInOptions,
    private val app: Application,
    private val loginRepository: LoginRepository,
    private val tokenDao: TokenDao,
    private val eventTracker: EventTracker,
    private val featureFlagManager: FeatureFlagManager,
    private val dispatcherProvider: DispatcherProvider)
    : BaseViewModel(savedStateHandle) {

    override fun initialState(): SignInState {
        return SignInState()
    }

    /**
     * Logs the screen view once for each ViewModel instance, on the Default dispatcher and off the
     * main thread.
     */
    init {
        viewModelScope.launch(Dispatchers.Default) {
            eventTracker.logScreenView("SSO", "SignInFragment")
        }
    }

    private suspend fun loadDeviceProfile(): DeviceProfile {
        // Falls back to a fixed label when AppsFlyer has no ID, so DeviceProfile always gets a
        // non-null device ID.
        val deviceId = AppsFlyerLib.getInstance().getAppsFlyerUID(app) ?: "AppsFlyerUID Not Set"
        return DeviceProfile.fetch(app.applicationContext, dispatcherProvider, deviceId)
    }

    /**
     * New users always go to Onboarding, even when offline. Connectivity is checked only for
     * returning users: isNewUser=false with no network gives Offline, and with network gives Home.
     */
    private fun routeAfterSignIn(isNewUser: Boolean) {
        identifyUser()
        trackLoginEvent()
        val destination = when {
            isNewUser -> LoginDestination.Onboarding
            !ConnectivityChecker.isOnline(app) -> LoginDestination.Offline
            else -> LoginDestination.Home
        }
        emitEffect(AvatarEvent.Navigate(destination))
    }

    fun handleEvent(event: GiftCardEvent) {
        when (event) {
            GiftCardEvent.SignIn -> launchGoogleSignIn()
            is GiftCardEvent.SignedIn -> exchangeAccount(event.account, event.resultCode)
            GiftCardEvent.Dismiss -> close()
        }
    }

    /**
     * Passes the stored token to the feature flag manager as the user ID only when a token exists.
     * Otherwise the manager is not called.
     */
    private fun identifyUser() {
        val token = tokenDao.getToken()
        if (token != null) {
            featureFlagManager.setUserId(token)
        }
    }

    private fun exchangeAccount(account: GoogleSignInAccount?, resultCode: Int) {
        // Runs in viewModelScope, so the backend login is cancelled if the ViewModel is cleared.
        viewModelScope.launch { ssoLogin(account, resultCode) }
    }

    private suspend fun ssoLogin(account: GoogleSignInAccount?, resultCode: Int) {
        val authCode = account?.serverAuthCode
        if (authCode.isNullOrBlank()) {
            // A cancelled Google dialog with no code returns quietly, with no error effect and no
            // state change. Any other missing or blank code is reported as an error.
            if (resultCode == RESULT_CANCELED) return
            emitEffect(AvatarEvent.Error)
            AppLogger.error(RuntimeException("Google SSO Error. Account was null or didn't have server Auth Code account: $account"))
            return
        }

        // Marks the user as logged in before the network call. Only a Failure result sets the flag
        // back to false.
        updateState { it.withLoggedIn(true) }
        val deviceProfile = loadDeviceProfile()
        when (val result = loginRepository.loginWithGoogle(authCode, deviceProfile)) {
            is Result.Success -> {
                AppLogger.info("Google SSO login to backend Success:")
                val loginResult = result.value
                // Sets credentials only when both identity and token are present.
                if (loginResult.identity != null && loginResult.token != null) {
                    eventTracker.setCredentials(loginResult.identity!!, loginResult.token!!)
                }

                // Launched without waiting, so navigation below can happen before the CleverTap
                // update finishes.
                pushUserProfileToCleverTap(loginResult)
                if (loginResult.isNewUser) {
                    eventTracker.logEvent("sign_up")
                }

                routeAfterSignIn(loginResult.isNewUser)
            }

            is Result.Failure -> {
                updateState { it.withLoggedIn(false) }
                emitEffect(AvatarEvent.Error)
                AppLogger.error(RuntimeException("Google SSO login to backend Failed $result"))
            }

            else -> {}
        }
    }

    private fun launchGoogleSignIn() {
        // Builds the intent from the injected GoogleSignInOptions. The UI must start it and send
        // the result back as GiftCardEvent.SignedIn.
        val signInIntent = GoogleSignIn.getClient(app, gso).signInIntent
        emitEffect(AvatarEvent.StartSignIn(signInIntent))
    }

    /**
     * Does nothing if CleverTap has no default instance. Only profile fields that are present are
     * added to the map.
     */
    private fun pushUserProfileToCleverTap(loginResult: UserProfile) {
        viewModelScope.launch(dispatcherProvider.io()) {
            CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.VERBOSE)
            val cleverTap =
                CleverTapAPI.getDefaultInstance(app.applicationContext)
            if (cleverTap != null) {
                val profileUpdate = HashMap<String, Any?>()
                loginResult.identity?.let { profileUpdate["Identity"] = it }
                loginResult.name?.let { profileUpdate["Name"] = it }
                loginResult.email?.let { profileUpdate["Email"] = it }
                loginResult.phone?.let { profileUpdate["Phone"] = it }
                // Only the exact values "male" and "female" map to "M" and "F". Any other value,
                // "MALE" included, leaves Gender unset.
                loginResult.gender?.let { gender ->
                    val genderResult =
                        when (gender) {
                            "MALE".lowercase(Locale.ROOT) -> "M"
                            "FEMALE".lowercase(Locale.ROOT) -> "F"
                            else -> null
                        }
                    genderResult?.let { profileUpdate["Gender"] = it }
                }
                // A missing dob is passed in as empty text. DOB is added only when DateParser
                // returns a date.
                DateParser.parse(loginResult.dob.orEmpty())?.let { parsedDate ->
                    profileUpdate["DOB"] = parsedDate
                }

                // email
                profileUpdate["MSG-email"] = true
                // push
                profileUpdate["MSG-push"] = true
                // sms
                profileUpdate["MSG-sms"] = false

                // The messaging flags are always in the map, whatever profile fields were present.
                // The finished map is passed to V after o(true).
                cleverTap.o(true)
                cleverTap.V(profileUpdate)
            }
        }
    }

    private fun trackLoginEvent() {
        // Sends the login event to these four destinations. The sign_up event for new users is
        // logged separately, with no destination list.
        eventTracker.logEvent(
            "login",
            destinations =
                listOf(
                    AnalyticsDestination.FIREBASE_ANALYTICS,
                    AnalyticsDestination.AB_TESTING,
                    AnalyticsDestination.INSTALLATION_CREDIT,
                    AnalyticsDestination.CLEVERTAP_ANALYTICS),
        )
    }

}
