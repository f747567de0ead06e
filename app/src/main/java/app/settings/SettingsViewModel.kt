/*
 * Drives the settings screen. At creation it fills the UI state from the stored theme choice, the
 * system night mode, usage-stats access and build info. After that, each SettingsEvent goes to its
 * own handler. Theme handlers update state, apply the theme at once, then persist the AppCompat
 * night mode on the IO dispatcher; the init block reads that value back on the next creation.
 * Usage-access changes re-query the system and emit a tracking-toggle effect only when the value
 * changed. Account deletion shows a loading state and reports the result as a one-shot effect.
 */
package app.settings

import android.app.Application
import android.content.res.Configuration
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import analytics.EventTracker
import api.result.ApiResult
import app.auth.ProfileRepository
import app.designsystem.utils.ThemeMode
import app.designsystem.utils.applyTheme
import app.designsystem.utils.isFollowSystem
import app.mvi.StatefulViewModel
import app.permissions2.PermissionStateManager
import app.permissions2.hasUsageStatsAccess
import app.prefs2.PreferencesStore
import app.util.DispatcherProvider
import com.seldara.cosmicrewards.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import models.BuildConfigInfo
import session.TokenDao

@HiltViewModel
class SettingsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val application: Application,
    private val profileRepository: ProfileRepository,
    private val tokenDao: TokenDao,
    private val eventTracker: EventTracker,
    private val dispatcherProvider: DispatcherProvider,
    private val buildConfigInfo: BuildConfigInfo
) : StatefulViewModel<SettingsUiState, AccountSettingsEvent>(savedStateHandle) {

    /**
     * Last usage-access value sent as an effect; null before the first refreshStatus, so the first
     * comparison always differs.
     */
    private var lastKnownEnabled: Boolean? = null

    init {
        val systemMode = systemThemeMode()
        // When nothing is stored, the fallback is LIGHT's night-mode value.
        val storedMode = ThemeMode.fromInt(PreferencesStore.getDvcThemeMode(application, ThemeMode.LIGHT.nightMode()))
        setState {
            copy(
                isUsageAccessEnabled = isFeatureEnabled(),
                isAutoThemingEnabled = storedMode.isFollowSystem,
                deviceThemeMode = resolveThemeMode(storedMode, systemMode),
                appVersionName = buildConfigInfo.versionName,
                applicationId = buildConfigInfo.applicationId
            )
        }
        // Init reads the usage-access status once, so the tracking toggle is always emitted on
        // creation.
        refreshStatus()
        trackScreenView()
    }

    override fun createInitialState(): SettingsUiState = SettingsUiState()

    fun onEvent(event: SettingsEvent) {
        when (event) {
            is SettingsEvent.AutomaticThemingToggled -> setDarkModeEnabled(event.isEnabled)
            is SettingsEvent.ThemeSelected -> setThemeMode(event.deviceThemeMode)
            is SettingsEvent.NotificationPermissionChanged -> updatePermission(event.isGranted)
            SettingsEvent.DeleteAccount -> deleteAccount()
            SettingsEvent.UsageAccessPermissionChanged -> reloadStateFromSystem()
            SettingsEvent.MarkEffectAsConsumed -> clearEffect()
        }
    }

    private fun deleteAccount() {
        viewModelScope.launch {
            setState { copy(loadingState = LoadingState.LOADING_DELETE_ACC) }
            // Read before the delete, which clears the session.
            val userId = tokenDao.getUserId()
            // deleteAccount is the repository's DELETE account, followed by signing out locally.
            val result = profileRepository.deleteAccount()
            // Both branches fall through to the reset at the end, so the delete spinner clears
            // after success or failure alike.
            when (result) {
                is ApiResult.Success -> {
                    // Uses the id captured before the delete, since the session no longer holds
                    // it.
                    clearStoredSet(userId)
                    emitEffect(AccountSettingsEvent.AccountDeleted)
                }
                is ApiResult.ApiError -> {
                    emitEffect(AccountSettingsEvent.AccountDeletion.AccountDeleteFailed(R.string.delete_account_error))
                }
            }
            setState { copy(loadingState = LoadingState.NO_LOADING) }
        }
    }

    private fun updatePermission(isGranted: Boolean) {
        viewModelScope.launch {
            PermissionStateManager.syncNotificationPermission(isGranted, application, eventTracker)
        }
    }

    private fun refreshStatus() {
        val enabled = isFeatureEnabled()
        // Example: init sees false and emits false; a later false emits nothing; a switch to true
        // emits true once.
        if (lastKnownEnabled != enabled) {
            lastKnownEnabled = enabled
            emitEffect(AccountSettingsEvent.ToggleTrackingServiceState(enabled))
        }
    }

    private fun reloadStateFromSystem() {
        val enabled = isFeatureEnabled()
        // State takes the fresh value even when refreshStatus finds no change and emits no effect.
        setState { copy(isUsageAccessEnabled = enabled) }
        refreshStatus()
        viewModelScope.launch {
            PermissionStateManager.syncUsagePermission(enabled, application, eventTracker)
        }
    }

    private fun isFeatureEnabled(): Boolean = application.hasUsageStatsAccess()

    // Removes the current user's id from the stored set.
    private fun clearStoredSet(userId: String?) {
        val stored = PreferencesStore.getFtueUserList(application)
        // With no stored list nothing is written. Removing an id that is absent or null leaves the
        // set as it was, and it is written back unchanged.
        if (stored != null) {
            val set = stored.toMutableSet()
            set.remove(userId)
            PreferencesStore.setFtueUserList(application, set)
        }
    }

    private fun setDarkModeEnabled(isEnabled: Boolean) {
        val systemMode = systemThemeMode()
        // Turning auto theming off keeps the mode already shown. While following, that is the
        // system mode, so a dark system stays DARK as an explicit choice.
        val mode = if (isEnabled) systemMode else currentState.deviceThemeMode
        setState {
            copy(isAutoThemingEnabled = isEnabled, deviceThemeMode = mode)
        }
        // Enabling stores FOLLOW_SYSTEM rather than the resolved system mode, so later system
        // changes are still followed after a restart.
        val saveMode = if (isEnabled) ThemeMode.FOLLOW_SYSTEM else currentState.deviceThemeMode
        saveMode.applyTheme(application)
        viewModelScope.launch(dispatcherProvider.io) {
            PreferencesStore.setDvcThemeMode(application, saveMode.nightMode())
        }
    }

    private fun setThemeMode(mode: ThemeMode) {
        // Choosing a specific mode always turns auto theming off, so the toggle and the stored
        // value stay consistent.
        setState { copy(isAutoThemingEnabled = false, deviceThemeMode = mode) }
        mode.applyTheme(application)
        viewModelScope.launch(dispatcherProvider.io) {
            PreferencesStore.setDvcThemeMode(application, mode.nightMode())
        }
    }

    /**
     * The uiMode is masked to its night bits and compared with UI_MODE_NIGHT_YES; the infix and
     * binds tighter than ==, so the mask applies first.
     */
    private fun systemThemeMode(): ThemeMode = ThemeMode.fromBoolean(
        application.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    )

    private fun trackScreenView(): Job = viewModelScope.launch(Dispatchers.Main) {
        eventTracker.logScreenView("Settings", "SettingsFragment")
    }

    /**
     * Lives in the companion so it needs no view model instance.
     */
    companion object {
        /** The mode the screen shows: the system's while following it, else the stored choice. */
        fun resolveThemeMode(stored: ThemeMode, system: ThemeMode): ThemeMode =
            if (stored.isFollowSystem) system else stored
    }
}

/** The AppCompat night mode a theme mode is stored as (what ThemeMode.fromInt reads back). */
internal fun ThemeMode.nightMode(): Int = when (this) {
    // The when has no else branch, so a new ThemeMode value fails to compile here until it gets a
    // mapping.
    ThemeMode.LIGHT -> androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
    ThemeMode.DARK -> androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
    ThemeMode.FOLLOW_SYSTEM -> androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
}
