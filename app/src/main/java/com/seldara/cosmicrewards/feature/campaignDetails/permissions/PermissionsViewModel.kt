/*
 * Drives a permissions screen. On creation it stores the app id and token presence in state,
 * passes the stored user id and email to the tracker, and builds the permission list with each
 * item's granted flag. Screen input arrives through onEvent, which reloads that list, asks for the
 * next missing permission, clears the last effect, checks whether the service should start or
 * forwards an opt-out. Anything the screen must act on leaves as a PermissionsEffect. Reaching
 * full grant through the button applies permission states, logs all_permissions_granted and emits
 * AllPermissionsGranted.
 */
package com.seldara.cosmicrewards.feature.campaignDetails.permissions

import analytics.AnalyticsProvider
import analytics.EventTracker
import android.app.Application
import android.os.Parcelable
import android.provider.Settings
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.avatar.AvatarListFactory
import app.featureflag.FeatureFlagManager
import app.featureflag.RewardFlow
import app.mvi.StatefulViewModel
import app.permissions.LanraTixDetailsStatus
import app.permissions.PermissionStatus
import app.permissions.PermissionType
import app.permissions.PermissionType.NOTIFICATIONS
import app.permissions.PermissionType.OVERLAY
import app.permissions.PermissionType.OVERLAY_V2
import app.permissions.PermissionType.USAGE
import app.permissions2.PermissionChecker
import app.permissions2.PermissionStateManager
import app.ui.util.canPostNotifications
import app.util.DispatcherProvider
import app.util.ScreenTracker
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import models.BuildConfigInfo
import session.TokenDao

@HiltViewModel
class PermissionsViewModel @Inject constructor(
    private val app: Application,
    private val eventTracker: EventTracker,
    private val tokenDao: TokenDao,
    private val dispatcherProvider: DispatcherProvider,
    private val buildConfigInfo: BuildConfigInfo,
    private val featureFlagManager: FeatureFlagManager,
    savedStateHandle: SavedStateHandle,
) : StatefulViewModel<LanraTixDetailsStatus, PermissionsEffect>(
    savedState = savedStateHandle
) {

    /**
     * Read once on first use, so a flag change after that is not seen by later ReloadPermissions
     * calls.
     */
    private val rewardFlow by lazy { featureFlagManager.getStringFlag() }

    override fun createInitialState(): LanraTixDetailsStatus {
        return LanraTixDetailsStatus()
    }

    /**
     * Parcelable so it can be written to a Bundle; every flag defaults to false.
     */
    @Parcelize
    data class DataValidation(
        private val userHasBirthday: Boolean = false,
        private val userHasGender: Boolean = false,
        private val userSelectedAvatar: Boolean = false,
    ) : Parcelable

    /**
     * Runs once per ViewModel instance; because loadPermissions is called here, a screen opened
     * with everything already granted gets AllPermissionsGranted right away.
     */
    init {
        setState {
            copy(
                applicationId = buildConfigInfo.applicationId,
                hasToken = tokenDao.hasToken()
            )
        }
        loadUserData()
        loadPermissions()
    }

    /**
     * Builds the permission list for the current reward flow together with each permission's
     * granted state. Notifications are only listed while they cannot be posted.
     */
    private fun loadPermissions() {

        // The list order is the display order: PlaytimeRewarded shows USAGE then OVERLAY, and any
        // other flow shows OVERLAY_V2 then USAGE.
        val permissionItems = when (rewardFlow) {
            RewardFlow.PlaytimeRewarded -> listOf(USAGE, OVERLAY)
            else -> listOf(OVERLAY_V2, USAGE)
        }
        // Example: PlaytimeRewarded with notifications blocked gives USAGE, OVERLAY,
        // NOTIFICATIONS, while another flow with notifications allowed gives OVERLAY_V2, USAGE.
        val items = if (canPostNotifications(app)) permissionItems
        else permissionItems + NOTIFICATIONS
        // Grant states are read on the calling thread before either coroutine starts, so both
        // coroutines use the same snapshot.
        val permissionItemStatuses = items.map { permission ->
            PermissionStatus(permission, checkPermission(permission))
        }

        viewModelScope.launch {
            setState {
                copy(permissionItems = AvatarListFactory.createItems(permissionItemStatuses))
            }
        }
        viewModelScope.launch {
            // Emits only on full grant; if any item is missing, nothing is sent here.
            if (permissionItemStatuses.all {it.isGranted}) {
                sendEffect(PermissionsEffect.AllPermissionsGranted)
            }
        }
    }

    /**
     * Checks if the given permission has been granted.
     */
    private fun checkPermission(permission: PermissionType): Boolean = when (permission) {
        // The when is an expression, so it must cover every PermissionType; both overlay variants
        // map to the same system check.
        USAGE -> PermissionChecker.hasUsageStatsAccess(app)
        OVERLAY -> Settings.canDrawOverlays(app)
        OVERLAY_V2 -> Settings.canDrawOverlays(app)
        NOTIFICATIONS -> canPostNotifications(app)
    }

    /**
     * Checks which permission needs to be granted. This is used for sequential permissions checks.
     */
    private fun checkNextPermission() {
        // The order is fixed at overlay, then usage access, then notifications, whatever the
        // reward flow; each call requests only the first missing one, and the next is checked only
        // on the next OnButtonClicked.
        if (!Settings.canDrawOverlays(app)) {
            // The launch is logged before the effect is sent, using the permission stored in the
            // effect.
            PermissionsEffect.LaunchPermissionLauncher(OVERLAY).apply {
                trackLaunchPermission(permissionInfo)
                sendEffect(this)
            }
        } else if (!PermissionChecker.hasUsageStatsAccess(app)) {
            PermissionsEffect.LaunchPermissionLauncher(USAGE).apply {
                trackLaunchPermission(permissionInfo)
                sendEffect(this)
            }
        } else if (!canPostNotifications(app)) {
            PermissionsEffect.LaunchPermissionLauncher(NOTIFICATIONS).apply {
                trackLaunchPermission(permissionInfo)
                sendEffect(this)
            }
        } else {
            // Reached only when all three system checks pass.
            onAllPermissionsGranted()
        }
    }

    /**
     * Once all permissions are granted we apply the permission states, report the
     * all_permissions_granted event and send the AllPermissionsGranted effect.
     */
    private fun onAllPermissionsGranted() = viewModelScope.launch(dispatcherProvider.io()) {
        PermissionStateManager.applyPermissionStates(true, app)
        eventTracker.trackEvent(
            event = "all_permissions_granted",
            providers = listOf(AnalyticsProvider.FIREBASE_ANALYTICS)
        )
        // The effect is sent on the main dispatcher only after the states are applied and the
        // event is tracked on IO.
        withContext(dispatcherProvider.main()) {
            sendEffect(PermissionsEffect.AllPermissionsGranted)
        }
    }

    private fun loadUserData() = viewModelScope.launch(dispatcherProvider.io()) {
        // A null id or email is skipped, so that tracker setter is not called.
        tokenDao.userId?.let {
            eventTracker.setUserId(it)
        }
        tokenDao.userEmail?.let {
            eventTracker.setUserEmail(it)
        }
    }

    /**
     * Asks the screen to start the permission service when not all permissions are held.
     */
    private fun checkPermissionsOptOut() = viewModelScope.launch(dispatcherProvider.io()) {
        // When all permissions are held nothing is sent, so the screen gets no reply to
        // StartPermissionService.
        val hasPermissions = PermissionStateManager.hasAllPermissions(app)
        if (!hasPermissions) {
            sendEffect(PermissionsEffect.StartPermissionService)
        }
    }

    private fun trackLaunchPermission(permissionInfo: PermissionType) {
        // Logged only to Firebase Analytics, with the permission's name as the name parameter.
        eventTracker.trackEvent(
            event = "launch_permission",
            params = mapOf("name" to permissionInfo.name),
            providers = listOf(AnalyticsProvider.FIREBASE_ANALYTICS)
        )
    }

    /**
     * Each event maps to one action; ReloadPermissions rebuilds the list and can emit
     * AllPermissionsGranted again.
     */
    fun onEvent(event: PermissionsEvent) {
        when (event) {
            PermissionsEvent.OnButtonClicked -> checkNextPermission()
            PermissionsEvent.ReloadPermissions -> loadPermissions()
            PermissionsEvent.MarkEffectAsConsumed -> clearEffect()
            PermissionsEvent.StartPermissionService -> checkPermissionsOptOut()
            is PermissionsEvent.LogScreenView -> {
                ScreenTracker.trackScreen(
                    screenName = "PermissionsScreen",
                    isShowing = event.isShowing,
                )
            }
            // Opt-out is forwarded as an effect without changing state or checking permissions.
            PermissionsEvent.OnPermissionsOptOut -> sendEffect(PermissionsEffect.OnPermissionsOptOut)
        }
    }

    companion object
}
