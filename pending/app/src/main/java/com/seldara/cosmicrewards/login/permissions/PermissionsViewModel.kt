/*
 * Drives a two-step permissions screen: first usage access and overlay, then notifications
 * together with the theme choice. The UI sends events to handleEvent, which either changes the
 * state through setState or emits one-off effects such as launching a system permission screen or
 * navigating away. On creation it identifies the user for analytics, builds or restores the
 * permission list, and fetches the profile. The result of that fetch, together with the isNewUser
 * argument, decides where the flow goes when it finishes.
 */
package com.seldara.cosmicrewards.login.permissions

import android.app.Application
import android.os.Parcelable
import android.provider.Settings
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import com.seldara.cosmicrewards.login.permissions.models.PermissionInfo
import com.seldara.cosmicrewards.login.permissions.models.PermissionItem
import profile.ProfileRepository
import network.Result
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import viewmodel.BaseViewModel
import notifications.NotificationUtils
import database.TokenDao
import analytics.EventTracker
import dispatchers.DispatcherProvider
import display.SystemTheme
import navigation.Navigation
import permissionutils.NotificationSettings
import permissionutils.UsageAccess
import preferences.AppPreferences
import theme.DeviceThemeMode
import theme.applyToApp
import theme.current
import theme.isFollowSystem

@OptIn(SavedStateHandleSaveableApi::class)
class PermissionsViewModel(
    private val app: Application,
    private val profileRepository: ProfileRepository,
    private val eventTracker: EventTracker,
    private val tokenDao: TokenDao,
    private val dispatcherProvider: DispatcherProvider,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<PermissionsUiContract.UiState, PermissionsUiContract.Effect>(savedStateHandle) {

    /**
     * Kept in SavedStateHandle through saveable, so it survives process recreation. Other classes
     * can read it, but only setDataValidation writes it, and loadDataValidation skips the network
     * fetch once it is valid.
     */
    var dataValidationState: DataValidation by savedStateHandle.saveable {
        mutableStateOf(DataValidation())
    }
        private set
    /**
     * An absent argument counts as an existing user, so enableNotifications then picks Home rather
     * than Onboarding.
     */
    private val isNewUser: Boolean = getArgument<Boolean>("isNewUser") ?: false
    /**
     * Restored from SavedStateHandle and read only by loadPermissions, which uses it to resume at
     * a later step after recreation.
     */
    private val savedUiState: PermissionsUiContract.UiState by savedStateHandle.saveable {
        mutableUiState()
    }

    /**
     * trackUserInfo and loadDataValidation return at once after launching coroutines, while
     * loadPermissions sets the initial list and theme fields before init ends.
     */
    init {
        trackUserInfo()
        loadPermissions()
        loadDataValidation()
    }

    override fun initialState(): PermissionsUiContract.UiState {
        return PermissionsUiContract.UiState()
    }

    fun handleEvent(event: PermissionsUiContract.Event) {
        // Events not listed fall into the else branch and are ignored.
        when (event) {
            is PermissionsUiContract.Event.ThemeSelected -> applyTheme(event.deviceThemeMode)
            is PermissionsUiContract.Event.AutomaticThemingToggled -> setFollowSystemTheme(event.isEnabled)
            PermissionsUiContract.Event.NextButtonClicked -> onPermissionsComplete()
            is PermissionsUiContract.Event.LaunchPermissionLauncher -> sendPermissionRequest(event.permissionInfo)
            // Usage access is read again from the system here, because this event carries no grant
            // result.
            PermissionsUiContract.Event.UsageAccessPermissionChanged -> updatePermissionState(
                permissionInfo = PermissionInfo.USAGE,
                isGranted = UsageAccess.isGranted(app)
            )
            PermissionsUiContract.Event.OverlayPermissionChanged -> pollOverlayPermission()
            is PermissionsUiContract.Event.NotificationPermissionChanged -> updatePermissionState(
                permissionInfo = PermissionInfo.NOTIFICATIONS,
                isGranted = event.isGranted
            )
            PermissionsUiContract.Event.ReloadUserData -> loadDataValidation()
            PermissionsUiContract.Event.MarkEffectAsConsumed -> consumeEffect()
            else -> Unit
        }
    }

    /**
     * When enabled, the state shows the concrete system mode (for example dark) but FOLLOW_SYSTEM
     * is applied and saved, so the app keeps tracking the system. When disabled, the mode already
     * in the state is applied and saved explicitly.
     */
    private fun setFollowSystemTheme(isEnabled: Boolean) {
        val systemMode = DeviceThemeMode.fromUiMode(SystemTheme.getSystemUiMode(app.resources))
        val newMode = if (isEnabled.not()) currentState().deviceThemeMode else systemMode
        setState { copy(deviceThemeMode = newMode, isAutoThemingEnabled = isEnabled) }
        val themeToApply = if (isEnabled) DeviceThemeMode.FOLLOW_SYSTEM else currentState().deviceThemeMode
        themeToApply.applyToApp(app)
        viewModelScope.launch(dispatcherProvider.io()) {
            // The theme is saved as an enum ordinal, so reordering DeviceThemeMode would change
            // how saved values are read back.
            AppPreferences.saveThemeMode(app, themeToApply.ordinal)
        }
    }

    /**
     * Each call marks overlay as not granted, then launches its own coroutine. attempts runs from
     * 1 to 50, so the permission is checked 50 times, about 5 seconds in all. If it is never
     * granted, the item stays false. Several calls can leave several polls running at once.
     */
    private fun pollOverlayPermission() {
        viewModelScope.launch {
            updatePermissionState(
                permissionInfo = PermissionInfo.OVERLAY,
                isGranted = false
            )
            // Re-checks the overlay permission every 100 ms, at most 50 times
            var attempts = 1
            while (attempts < 51) {
                delay(100L)
                if (Settings.canDrawOverlays(app)) {
                    updatePermissionState(
                        permissionInfo = PermissionInfo.OVERLAY,
                        isGranted = true
                    )
                    trackPermissionGranted(PermissionInfo.OVERLAY)
                    // Stopping at the first success records the grant event only once per poll.
                    break
                }
                attempts++
            }
        }
    }

    /**
     * A saved step beyond USAGE_AND_OVERLAY restores the saved list and step. Otherwise a fresh
     * two-item list is built from live system checks. In both branches a follow-system mode is
     * shown as the actual system mode and flagged as auto theming.
     */
    private fun loadPermissions() {
        val systemDeviceThemeMode = SystemTheme.getSystemThemeMode(app.resources)
        val deviceThemeMode = DeviceThemeMode.current()
        if (savedUiState.screenStep.value > PermissionsUiContract.ScreenStep.USAGE_AND_OVERLAY.value) {
            setState {
                val autoThemingEnabled = deviceThemeMode.isFollowSystem()
                copy(
                    permissionList = savedUiState.permissionList,
                    screenStep = savedUiState.screenStep,
                    deviceThemeMode = if (autoThemingEnabled) systemDeviceThemeMode else deviceThemeMode,
                    isAutoThemingEnabled = autoThemingEnabled
                )
            }
        } else {
            // Building this list also calls checkPermissionGranted for OVERLAY, which starts a
            // poll as a side effect.
            val permissionItemList = listOf(
                PermissionItem(
                    permissionInfo = PermissionInfo.USAGE,
                    granted = checkPermissionGranted(PermissionInfo.USAGE)
                ),
                PermissionItem(
                    permissionInfo = PermissionInfo.OVERLAY,
                    granted = checkPermissionGranted(PermissionInfo.OVERLAY)
                )
            )
            setState {
                val autoThemingEnabled = deviceThemeMode.isFollowSystem()
                copy(
                    permissionList = permissionItemList,
                    deviceThemeMode = if (autoThemingEnabled) systemDeviceThemeMode else deviceThemeMode,
                    isAutoThemingEnabled = autoThemingEnabled
                )
            }
        }
    }

    /**
     * Besides returning the current grant, this records the grant event for usage or notifications
     * when they are granted. For overlay it always starts pollOverlayPermission, and that poll
     * records the event instead.
     */
    private fun checkPermissionGranted(permissionInfo: PermissionInfo): Boolean {
        val granted = when (permissionInfo) {
            PermissionInfo.USAGE -> UsageAccess.isGranted(app)
            PermissionInfo.OVERLAY -> Settings.canDrawOverlays(app)
            PermissionInfo.NOTIFICATIONS -> NotificationUtils.areNotificationsEnabled(app)
        }
        if (permissionInfo == PermissionInfo.OVERLAY) {
            pollOverlayPermission()
        } else if (granted) {
            trackPermissionGranted(permissionInfo)
        }
        return granted
    }

    private fun sendPermissionRequest(permissionInfo: PermissionInfo) {
        sendEffect(PermissionsUiContract.Effect.LaunchPermissionLauncher(permissionInfo))
    }

    /**
     * Does nothing until every item in the current list is granted. On the first step,
     * notifications that are already enabled skip the second step entirely. Otherwise the list is
     * replaced by a single ungranted notifications item.
     */
    private fun onPermissionsComplete() {
        val state = currentState()
        if (with(PermissionsUiContract) { state.areAllPermissionsGranted() }.not()) return
        when (state.screenStep) {
            PermissionsUiContract.ScreenStep.USAGE_AND_OVERLAY -> {
                if (NotificationUtils.areNotificationsEnabled(app)) {
                    enableNotifications()
                } else {
                    setState {
                        copy(
                            screenStep = PermissionsUiContract.ScreenStep.NOTIFICATIONS_AND_THEMING,
                            permissionList = listOf(
                                PermissionItem(
                                    permissionInfo = PermissionInfo.NOTIFICATIONS,
                                    granted = false
                                )
                            )
                        )
                    }
                }
            }
            PermissionsUiContract.ScreenStep.NOTIFICATIONS_AND_THEMING -> {
                enableNotifications()
            }
        }
    }

    /**
     * The destination is chosen by priority: an incomplete profile goes to ProfileDetails even for
     * new users, then new users go to Onboarding, and everyone else goes to Home. The navigation
     * effect is sent before the coroutine that stores the notification setting runs.
     */
    private fun enableNotifications() {
        val direction = when {
            dataValidationState.isValid().not() -> Navigation.Destination.ProfileDetails
            isNewUser -> Navigation.Destination.Onboarding(-1, false)
            else -> Navigation.Destination.Home
        }
        sendEffect(PermissionsUiContract.Effect.Navigate(direction))
        viewModelScope.launch {
            NotificationSettings.setEnabled(isEnabled = true, context = app)
        }
    }

    /**
     * Choosing a mode by hand always turns auto theming off, and the mode is applied right away
     * before it is saved on the IO dispatcher.
     */
    private fun applyTheme(theme: DeviceThemeMode) {
        setState { copy(deviceThemeMode = theme, isAutoThemingEnabled = false) }
        theme.applyToApp(app)
        viewModelScope.launch(dispatcherProvider.io()) {
            AppPreferences.saveThemeMode(app, theme.ordinal)
        }
    }

    /**
     * Also reached through ReloadUserData. A profile already marked valid is never fetched again.
     */
    private fun loadDataValidation() {
        if (dataValidationState.isValid()) {
            return
        }
        viewModelScope.launch {
            val result = profileRepository.fetchProfile()
            // A profile counts as complete only when both birthday and gender are non-null.
            if (result is Result.Success) {
                val profile = result.data
                setDataValidation(DataValidation(
                    userHasBirthday = profile.birthday != null,
                    userHasGender = profile.gender != null)
                )
            } else if (result is Result.Failure && Result.isIgnorable(result).not()) {
                postEffect(PermissionsUiContract.Effect.ShowLoadAccountInfoError)
            }
        }
    }

    private fun setDataValidation(validationData: DataValidation) {
        this@PermissionsViewModel.dataValidationState = validationData
    }

    /**
     * The user is identified only when both tokens are stored, and the DAO is read on the IO
     * dispatcher.
     */
    private fun trackUserInfo(): Job {
        return viewModelScope.launch(dispatcherProvider.io()) {
            val accessToken = tokenDao.getAccessToken()
            val refreshToken = tokenDao.getRefreshToken()
            if (accessToken != null && refreshToken != null) {
                eventTracker.identifyUser(accessToken, refreshToken)
            }
        }
    }

    private fun trackEvent(analyticsEvent: AnalyticsEvent) {
        eventTracker.logEvent(eventName = analyticsEvent.eventName)
    }

    private fun trackPermissionGranted(permissionInfo: PermissionInfo) {
        when (permissionInfo) {
            PermissionInfo.USAGE -> {
                trackEvent(AnalyticsEvent.TRACK_USAGE_ACCESS_PERMISSION_GRANTED)
            }
            PermissionInfo.OVERLAY -> {
                trackEvent(AnalyticsEvent.TRACK_OVERLAY_PERMISSION_GRANTED)
            }
            PermissionInfo.NOTIFICATIONS -> {
                trackEvent(AnalyticsEvent.TRACK_NOTIFICATION_PERMISSION_GRANTED)
            }
        }
    }

    /**
     * Every item whose permissionInfo matches is replaced. If none matches, for example a
     * notifications change during the first step, the list stays the same.
     */
    private fun updatePermissionState(permissionInfo: PermissionInfo, isGranted: Boolean) {
        val granted = PermissionItem(permissionInfo, isGranted)
        val updatedList = currentState().permissionList.map { item ->
            if (item.permissionInfo == granted.permissionInfo) granted else item
        }
        setState { copy(permissionList = updatedList) }
    }

    /**
     * These strings are the event names sent to the tracker, so renaming them changes the reported
     * analytics events.
     */
    private enum class AnalyticsEvent(val eventName: String) {
        TRACK_OVERLAY_PERMISSION_GRANTED("permissions_granted_display"),
        TRACK_USAGE_ACCESS_PERMISSION_GRANTED("permissions_granted_usage"),
        TRACK_NOTIFICATION_PERMISSION_GRANTED("permissions_granted_notifications")
    }

    /**
     * Parcelable so that saveable can store it. A default instance has both flags false and is
     * invalid, which makes the first loadDataValidation fetch the profile.
     */
    @Parcelize
    data class DataValidation(
        private val userHasBirthday: Boolean = false,
        private val userHasGender: Boolean = false
    ) : Parcelable {
        fun isValid(): Boolean {
            return userHasBirthday && userHasGender
        }
    }

    companion object
}
