/*
 * Drives the main screen. On creation it launches separate coroutines that watch interceptor
 * modals, check for an emulator, refresh the profile, identify the user to analytics, sync the
 * theme and log an app-open event. Results reach the activity through two LiveData streams:
 * `state` holds the modal to show, and `actions` carries one-off UiEvent commands such as logout,
 * navigation or starting the tracking service. The public methods query login status, sign out,
 * check for a soft update, toggle the tracking service and report permission states.
 */
package com.seldara.cosmicrewards.activities.main

import android.app.Application
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import d6.LoginRepository
import d6.ProfileRepository
import d8.Modal
import e8.ModalPolicy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import p6.ThemePreferences
import p8.UsageAccess
import pr.AppLogger
import q6.TokenDao
import q8.PermissionTracker
import q8.Permissions
import r6.GamesRepository
import s8.EventTracker
import u7.ThemeMode
import u7.applyThemeMode
import u8.EmulatorDetector
import u8.EmulatorResult
import z7.FeatureFlagManager
import z8.DispatcherProvider
import a7.InterceptorModalRepository
import b8.BuildConfigInfo
import b8.BuildVariants
import r8.ActionChannel

/**
 * The Application is kept because Google Sign-In, the update manager, overlay settings and theme
 * preferences all need a Context.
 */
internal class MainActivityViewModel(
    private val app: Application,
    private val loginRepository: LoginRepository,
    private val profileRepository: ProfileRepository,
    private val interceptorModalRepository: InterceptorModalRepository,
    private val gamesRepository: GamesRepository,
    private val tokenDao: TokenDao,
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlagManager: FeatureFlagManager,
    private val eventTracker: EventTracker,
    private val emulatorDetector: EmulatorDetector,
    private val gso: GoogleSignInOptions,
    private val buildConfigInfo: BuildConfigInfo,
) : AndroidViewModel(app) {
    /**
     * Starts with a null modalMessage, so the screen opens with no modal; only this class writes
     * it.
     */
    private val mutableState = MutableLiveData(ViewState())
    val state: LiveData<ViewState> = mutableState
    private val actionChannel = ActionChannel()
    val actions: LiveData<UiEvent> = actionChannel

    /**
     * Each of these six calls launches its own coroutine in viewModelScope, so none waits for
     * another and all are cancelled when the ViewModel is cleared.
     */
    init {
        observeInterceptorModals()
        checkEmulator()
        refreshProfileIfLoggedIn()
        loadUserIdentity()
        syncThemeMode()
        trackAppOpen()
    }

    private fun observeInterceptorModals() {
        viewModelScope.launch {
            interceptorModalRepository.collect { modal ->
                if (
                    ModalPolicy.instance.isDismissibleType(ModalPolicy.instance.normalize(modal.type))
                ) {
                    // A dismissible modal is never shown. If demographics are still missing, the
                    // user is sent to the demographic screen; otherwise the modal is dismissed at
                    // once.
                    if (tokenDao.needsDemographics()) {
                        actionChannel.postValue(UiEvent.NavigateToDemographicScreen)
                    } else {
                        clearModal()
                    }
                } else {
                    // Any other modal type replaces the one currently held in state.
                    mutableState.postValue(mutableState.value?.copy(modalMessage = modal))
                }
            }
        }
    }

    private fun checkEmulator() {
        viewModelScope.launch {
            // Exempt build types skip detection entirely.
            if (BuildVariants.isEmulatorCheckExempt(buildConfigInfo.getBuildType())) return@launch
            val result = emulatorDetector.check()
            if (result is EmulatorResult.Detected) {
                // viewModelScope runs on the main dispatcher, so assigning value directly is
                // allowed here.
                actionChannel.value = UiEvent.EmulatorDetected
                eventTracker.track("emulator_detected")
                AppLogger.logEvent("emulator_detected")
            }
        }
    }

    private fun refreshProfileIfLoggedIn() {
        viewModelScope.launch {
            // Only a logged-in user's profile is fetched.
            if (isLoggedIn()) profileRepository.fetchProfile()
        }
    }

    /**
     * Starts three independent coroutines with no ordering among them; signOut is its only caller.
     */
    private fun loadInitialData() {
        viewModelScope.launch { loginRepository.restoreSession() }
        viewModelScope.launch { gamesRepository.loadGames() }
        viewModelScope.launch { profileRepository.refreshProfile() }
    }

    fun isLoggedIn(): Boolean = loginRepository.isLoggedIn()

    fun isProfileComplete(): Boolean = loginRepository.isProfileComplete()

    fun isDemographicsComplete(): Boolean = loginRepository.isDemographicsComplete()

    fun signOut() {
        // Google sign-out and the reload happen only when a Google account is cached, but Logout
        // is emitted in either case.
        if (GoogleSignIn.getLastSignedInAccount(app) != null) {
            GoogleSignIn.getClient(app, gso).signOut()
            loadInitialData()
        }
        actionChannel.value = UiEvent.Logout
    }

    /**
     * Returns the Job so callers can wait for or cancel it. Identify runs only when both the id
     * and the email are non-null.
     */
    fun loadUserIdentity(): Job =
        viewModelScope.launch {
            val (userId, email) = loginRepository.getUserIdentity()
            if (userId != null && email != null) {
                eventTracker.identify(userId, email)
            }
        }

    fun checkForSoftUpdate() {
        // The update info arrives asynchronously, so the event is sent with postValue from the
        // listener. Only UPDATE_AVAILABLE triggers an update; other states do nothing, and
        // failures are only logged.
        AppUpdateManagerFactory.create(app)
            .appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    actionChannel.postValue(UiEvent.StartSoftUpdate)
                    eventTracker.track(
                        "soft_update",
                        mapOf("new_version_code" to info.availableVersionCode()),
                    )
                }
            }
            .addOnFailureListener { AppLogger.logError(it) }
    }

    fun setTrackingServiceEnabled(start: Boolean) {
        actionChannel.value =
            if (start) {
                UiEvent.StartTrackingService
            } else {
                UiEvent.StopTrackingService
            }
    }

    /**
     * Without a stored token nothing is reported. Otherwise notification, overlay and usage-access
     * states are tracked in that order.
     */
    fun checkOverlayPermission(): Job =
        viewModelScope.launch {
            if (!tokenDao.hasToken()) return@launch
            PermissionTracker.trackNotificationPermission(
                Permissions.hasNotificationPermission(app),
                app,
                eventTracker,
            )
            PermissionTracker.trackOverlayPermission(
                Settings.canDrawOverlays(app),
                app,
                eventTracker,
            )
            PermissionTracker.trackUsageAccess(
                UsageAccess.hasUsageAccess(app),
                app,
                eventTracker,
            )
        }

    private fun syncThemeMode() {
        // Preferences are read on the IO dispatcher. Applying the theme switches to main, and only
        // after that is the FOLLOW_SYSTEM ordinal saved.
        viewModelScope.launch(dispatcherProvider.io()) {
            if (ThemePreferences.shouldSyncTheme(app)) {
                val defaultThemeMode = ThemeMode.FOLLOW_SYSTEM
                withContext(dispatcherProvider.main()) { defaultThemeMode.applyThemeMode(app) }
                ThemePreferences.saveThemeMode(app, defaultThemeMode.ordinal)
            }
        }
    }

    private fun trackAppOpen() {
        viewModelScope.launch(Dispatchers.Default) {
            val profile = profileRepository.getProfile()
            // A missing profile records "-" as the balance. Flag parameters are merged afterwards,
            // so a flag key named stardust_balance would overwrite it.
            val params = mutableMapOf<String, Any>(
                "stardust_balance" to (profile?.stardustBalance ?: "-")
            )
            params.putAll(featureFlagManager.analyticsParams())
            eventTracker.track("app_open", params)
        }
    }

    fun clearModal() {
        viewModelScope.launch {
            // The repository dismisses the modal first, and state is cleared only after that call
            // returns.
            interceptorModalRepository.dismissCurrent()
            mutableState.value = mutableState.value?.copy(modalMessage = null)
        }
    }

    data class ViewState(
        val modalMessage: Modal? = null,
    )

    sealed class UiEvent {
        data object Logout : UiEvent()

        data object EmulatorDetected : UiEvent()

        data object NavigateToDemographicScreen : UiEvent()

        data object StartTrackingService : UiEvent()

        data object StopTrackingService : UiEvent()

        data object StartSoftUpdate : UiEvent()
    }
}
