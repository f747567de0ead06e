package com.seldara.cosmicrewards.feature.settings

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import dispatchers.DispatcherProvider
import analytics.EventTracker
import buildinfo.BuildConfigInfo
import repository.LoginRepository
import repository.ProfileRepository
import response.Result
import state.ErrorType
import notifications.FeatureFlags
import state.LoadingState
import notifications.NotificationPermissions
import preferences.PreferenceStore
import state.SettingsState
import theme.ThemeMode
import theme.ThemePreferences
import display.ThemeResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SettingsViewModel(
    savedStateHandle: SavedStateHandle,
    private val application: Application,
    private val profileRepository: ProfileRepository,
    private val loginRepository: LoginRepository,
    private val eventTracker: EventTracker,
    private val dispatcherProvider: DispatcherProvider,
    private val buildConfigInfo: BuildConfigInfo
) : BaseViewModel<SettingsState, AvatarEvent, GiftCardEvent>(savedStateHandle) {

    /**
     * Null means no status has been read yet, so the first refreshStatus always reports the
     * current value.
     */
    private var lastKnownEnabled: Boolean? = null

    init {
        val resources = application.resources
        val systemMode = ThemeResources.currentThemeMode(resources)
        val storedMode = ThemePreferences.load(ThemeMode)
        setState {
            copy(
                notificationsEnabled = isFeatureEnabled(),
                followSystemTheme = ThemePreferences.isFollowSystem(storedMode),
                themeMode = if (ThemePreferences.isFollowSystem(storedMode)) systemMode else storedMode,
                appVersion = buildConfigInfo.versionName(),
                buildNumber = buildConfigInfo.buildNumber()
            )
        }
        // Init reads the notification status once, so NotificationsChanged is always emitted on
        // creation.
        refreshStatus()
        trackScreenView()
    }

    override fun createInitialState(): SettingsState = SettingsState()

    override fun handleEvent(event: GiftCardEvent) {
        when (event) {
            is GiftCardEvent.ThemeToggled -> setDarkModeEnabled(event.enabled)
            is GiftCardEvent.ThemeModeChanged -> setThemeMode(event.mode)
            is GiftCardEvent.PermissionResult -> updatePermission(event.granted)
            GiftCardEvent.DeleteAccount -> deleteAccount()
            GiftCardEvent.RefreshStatus -> reloadStateFromSystem()

            GiftCardEvent.NavigateBack -> navigateBack()
        }
    }

    private fun deleteAccount() {
        viewModelScope.launch {
            setState { copy(loading = LoadingState.LOADING_DELETE_ACC) }
            val result = profileRepository.deleteAccount()
            when (result) {
                is Result.Success -> {
                    clearStoredSet()
                    emitEffect(AvatarEvent.Done)
                }
                is Result.Failure -> {
                    emitEffect(AvatarEvent.Error.DeleteFailed(ErrorType.UNKNOWN))
                }
            }
            // Loading is cleared after either a success or a failure result.
            setState { copy(loading = LoadingState.NO_LOADING) }
        }
    }

    private fun updatePermission(isGranted: Boolean) {
        viewModelScope.launch {
            NotificationPermissions.updatePermission(isGranted, application, eventTracker)
        }
    }

    private fun refreshStatus() {
        val enabled = NotificationPermissions.isEnabled(application)
        // The first call always emits, because lastKnownEnabled starts as null; later calls emit
        // only when the enabled value differs from the last one seen.
        if (lastKnownEnabled != enabled) {
            lastKnownEnabled = enabled
            emitEffect(AvatarEvent.NotificationsChanged(enabled))
        }
    }

    private fun reloadStateFromSystem() {
        val enabled = isFeatureEnabled()
        setState { copy(notificationsEnabled = enabled) }
        refreshStatus()
        viewModelScope.launch {
            NotificationPermissions.savePreference(enabled, application, eventTracker)
        }
    }

    private fun isFeatureEnabled(): Boolean = FeatureFlags.isEnabled(application)

    // Removes the current user's id from the stored set.
    private fun clearStoredSet() {
        val stored = PreferenceStore.loadStoredSet(application)
        // With no stored set, nothing is written; an id not in the set still causes a save of the
        // unchanged set.
        if (stored != null) {
            val set = stored.toMutableSet()
            set.remove(loginRepository.currentUserId())
            PreferenceStore.saveStoredSet(application, set)
        }
    }

    private fun setDarkModeEnabled(isEnabled: Boolean) {
        val resources = application.resources
        val systemMode = ThemeMode.from(ThemeResources.systemThemeValue(resources))
        // Turning following off keeps whatever mode is on screen, so the theme does not jump.
        val mode = if (isEnabled) systemMode else currentState.themeMode
        setState {
            copy(followSystemTheme = isEnabled, themeMode = mode)
        }
        // Following the system is saved as FOLLOW_SYSTEM, not as the resolved system mode, so a
        // later load can still see the follow choice.
        val saveMode = if (isEnabled) ThemeMode.FOLLOW_SYSTEM else currentState.themeMode
        ThemePreferences.save(saveMode, application)
        viewModelScope.launch(dispatcherProvider.io()) {
            // Saved by ordinal, so reordering ThemeMode entries changes what previously saved
            // values mean.
            PreferenceStore.saveThemeMode(application, saveMode.ordinal)
        }
    }

    private fun setThemeMode(mode: ThemeMode) {
        setState { copy(followSystemTheme = false, themeMode = mode) }
        ThemePreferences.save(mode, application)
        viewModelScope.launch(dispatcherProvider.io()) {
            PreferenceStore.saveThemeMode(application, mode.ordinal)
        }
    }

    private fun trackScreenView(): Job = viewModelScope.launch(Dispatchers.Main) {
        eventTracker.trackScreenView("Settings", "SettingsFragment")
    }
}
