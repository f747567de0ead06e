/*
 * Walks the user through granting display-over-apps, usage access and notification permissions,
 * then returns to MainActivity. Each start command launches a coroutine on a service-owned scope,
 * which exits at once if PermissionStateManager reports everything granted. Otherwise it polls
 * every 500 ms, advancing currentPermission one step each time the awaited permission appears and
 * opening the next settings screen. The flow ends either by launching MainActivity or by a
 * 15-minute timeout, and both paths cancel the scope and stop the service. Analytics events mark
 * the start, each grant, the timeout and destruction.
 */
package com.seldara.cosmicrewards.services

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.provider.Settings
import com.seldara.cosmicrewards.activities.main.MainActivity
import analytics.AnalyticsProvider
import analytics.EventTracker
import android.app.Service
import app.permissions2.hasUsageStatsAccess
import app.permissions2.PermissionStateManager
import app.ui.util.canPostNotifications
import app.ui.util.canResolve
import app.ui.util.openNotificationSettings
import dagger.hilt.android.AndroidEntryPoint
import logging.Logger
import models.BuildConfigInfo
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@AndroidEntryPoint(Service::class)
class PermissionsService : Hilt_PermissionsService() {
    /**
     * SupervisorJob keeps one failing coroutine from cancelling the scope. Once cancel() is
     * called, however, the scope stays cancelled for the rest of this instance, and later launches
     * on it do not run their body.
     */
    private val scope =
        CoroutineScope(
            SupervisorJob() + Dispatchers.Default,
        )

    private enum class PermissionEvent(
        val eventName: String,
    ) {
        TRACK_OVERLAY_PERMISSION_GRANTED("permissions_granted_display"),
        TRACK_USAGE_ACCESS_PERMISSION_GRANTED("permissions_granted_usage"),
        TRACK_NOTIFICATION_PERMISSION_GRANTED("permissions_granted_notifications"),
    }

    private enum class PermissionType {
        USAGE_ACCESS,
        DRAW_OVERLAY,
        NOTIFICATIONS,
    }

    /**
     * Step the polling loop is waiting on. It only moves forward, from DRAW_OVERLAY to
     * USAGE_ACCESS to NOTIFICATIONS, and is never reset, so another start command on the same
     * instance resumes at the current step.
     */
    private var currentPermission: PermissionType = PermissionType.DRAW_OVERLAY

    @Inject
    lateinit var buildConfigInfo: BuildConfigInfo

    @Inject
    lateinit var eventTracker: EventTracker

    /**
     * Prefers the usage-access settings screen scoped to this app's package. If no activity
     * resolves that URI, the same intent is reused with its data cleared, leaving only the
     * unscoped action.
     */
    private fun buildUsageAccessIntent(context: Context): Intent {
        val target = "package:${buildConfigInfo.applicationId}"

        val primary = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, Uri.parse(target))
        val usageIntent = primary.takeIf { it.canResolve(context) }

        val finalIntent =
            usageIntent ?: primary.apply {
                data = null
            }

        // NEW_TASK is needed because the activity is started from a service context; NO_HISTORY
        // and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and recents.
        return finalIntent.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        }
    }

    private fun launchMainActivity() {
        val trackProvider =
            listOf(
                AnalyticsProvider.FIREBASE_ANALYTICS,
            )

        eventTracker.trackEvent(
            "permissions_service_move_to_foreground",
            eventTargetList = trackProvider,
        )
        val mainActivityIntent =
            Intent().apply {
                action = "ac_perm_ob_done"
                addCategory(Intent.CATEGORY_LAUNCHER)
                // Assigning flags replaces any earlier flags, so the two addFlags calls must stay
                // after this line.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                component =
                    ComponentName(
                        applicationContext.packageName,
                        MainActivity::class.java.name,
                    )
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            }
        applicationContext.startActivity(mainActivityIntent)
    }

    /**
     * Called from inside the polling coroutine. Cancelling the scope makes that coroutine's next
     * ensureActive or delay throw, which ends the loop, and stopSelf then ends the service.
     */
    private fun completeOnboarding() {
        launchMainActivity()
        scope.cancel()
        stopSelf()
    }

    /**
     * Every grant event goes to both Firebase and Datadog, whereas the service lifecycle events go
     * to Firebase only.
     */
    private fun trackPermissionGranted(type: PermissionType) {
        val event =
            when (type) {
                PermissionType.USAGE_ACCESS -> PermissionEvent.TRACK_USAGE_ACCESS_PERMISSION_GRANTED
                PermissionType.DRAW_OVERLAY -> PermissionEvent.TRACK_OVERLAY_PERMISSION_GRANTED
                PermissionType.NOTIFICATIONS -> PermissionEvent.TRACK_NOTIFICATION_PERMISSION_GRANTED
            }

        eventTracker.trackEvent(
            eventName = event.eventName,
            eventTargetList =
                listOf(
                    AnalyticsProvider.FIREBASE_ANALYTICS,
                    AnalyticsProvider.DATADOG_ANALYTICS,
                ),
        )
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // The scope may already have been cancelled by completion, the timeout or the all-granted
        // path; the check skips a second cancel.
        if (scope.isActive) scope.cancel()
        val trackProvider =
            listOf(
                AnalyticsProvider.FIREBASE_ANALYTICS,
            )
        eventTracker.trackEvent(
            "permissions_service_destroyed",
            eventTargetList = trackProvider,
        )
        super.onDestroy()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        // PermissionsErrorHandler logs uncaught exceptions from this coroutine. Because the scope
        // uses a SupervisorJob, such a failure does not cancel the scope.
        scope.launch(PermissionsErrorHandler(CoroutineExceptionHandler)) {
            if (PermissionStateManager.hasAllPermissions(this@PermissionsService)) {
                val trackProvider =
                    listOf(
                        AnalyticsProvider.FIREBASE_ANALYTICS,
                    )
                eventTracker.trackEvent(
                    "permissions_service_started_all_granted",
                    eventTargetList = trackProvider,
                )
                // With nothing to ask for, the service stops without opening any settings screen
                // or MainActivity.
                scope.cancel()
                stopSelf()
                return@launch
            }

            val trackProvider =
                listOf(
                    AnalyticsProvider.FIREBASE_ANALYTICS,
                )
            eventTracker.trackEvent(
                "permissions_service_started",
                eventTargetList = trackProvider,
            )

            try {
                // Polls the permission state every 500 ms for up to 15 minutes
                withTimeout(900_000L) {
                    while (true) {
                        // After completeOnboarding cancels the scope, the loop ends here with a
                        // plain CancellationException. The TimeoutCancellationException catch
                        // below does not handle it, so no timeout event is sent.
                        ensureActive()
                        delay(500)

                        when (currentPermission) {
                            // This step only waits for the overlay permission to appear; no
                            // settings screen for it is opened here.
                            PermissionType.DRAW_OVERLAY -> {
                                if (Settings.canDrawOverlays(this@PermissionsService)) {
                                    trackPermissionGranted(currentPermission)
                                    val intent = buildUsageAccessIntent(this@PermissionsService)
                                    Logger.info(intent.toString())
                                    startActivity(intent)
                                    currentPermission = PermissionType.USAGE_ACCESS
                                }
                            }

                            PermissionType.USAGE_ACCESS -> {
                                // If notifications can already be posted when usage access
                                // arrives, the notification grant is recorded at once and
                                // onboarding completes without a NOTIFICATIONS pass.
                                if (this@PermissionsService.hasUsageStatsAccess()) {
                                    trackPermissionGranted(currentPermission)
                                    if (!this@PermissionsService.canPostNotifications()) {
                                        this@PermissionsService.openNotificationSettings(true, true)
                                        currentPermission = PermissionType.NOTIFICATIONS
                                    } else {
                                        trackPermissionGranted(PermissionType.NOTIFICATIONS)
                                        completeOnboarding()
                                    }
                                }
                            }

                            PermissionType.NOTIFICATIONS -> {
                                if (this@PermissionsService.canPostNotifications()) {
                                    trackPermissionGranted(currentPermission)
                                    completeOnboarding()
                                }
                            }
                        }
                    }
                }
            } catch (e: TimeoutCancellationException) {
                // trackProvider here is the Firebase-only list declared before the try.
                Logger.error(e, "PermissionsService.onStartCommand timed out: ")

                eventTracker.trackEvent(
                    "permissions_service_timeout",
                    eventTargetList = trackProvider,
                )

                scope.cancel()
                stopSelf()
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Passing CoroutineExceptionHandler, the handler's key, as this element's key is what makes
     * the coroutine machinery use it as the exception handler.
     */
    private class PermissionsErrorHandler(
        key: CoroutineContext.Key<*>,
    ) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable,
        ) {
            Logger.error(exception, "PermissionsService.onStartCommand error: ")
        }
    }

    companion object {
        /**
         * Uses plain startService rather than a foreground start; onStartCommand then begins the
         * polling.
         */
        fun start(context: Context) {
            context.startService(Intent(context, PermissionsService::class.java))
        }

        /**
         * Stopping through the system still runs onDestroy, which cancels the scope.
         */
        fun stopService(context: Context) {
            val intent = Intent(context, PermissionsService::class.java)
            context.stopService(intent)
        }
    }
}
