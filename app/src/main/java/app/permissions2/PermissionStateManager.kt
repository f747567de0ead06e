/*
 * Keeps stored flags for the overlay, usage-stats and notification permissions in PreferencesStore
 * and reports changes to analytics. hasAllPermissions reads the live system state instead. Each
 * sync function compares the given state with its stored flag and, only when they differ, stores
 * the new value and sends one event.
 */
package app.permissions2

import analytics.EventTracker
import android.content.Context
import app.prefs2.PreferencesStore
import app.ui.util.canPostNotifications
import app.util.DateUtils
import java.util.Date
import kotlinx.coroutines.coroutineScope

object PermissionStateManager {

    fun hasAllPermissions(context: Context): Boolean {
        return context.hasOverlayAndUsageAccess() && context.canPostNotifications()
    }

    /**
     * Payload shared by all three events; datetime is formatted with DateUtils.utcFormat at the
     * moment the event is built.
     */
    private fun buildPayload(enabled: Boolean): Map<String, Any> = mapOf(
        "state" to enabled,
        "datetime" to DateUtils.utcFormat.format(Date()),
    )

    /**
     * Writes the same value to all three stored flags without sending events, so a later sync call
     * with that value returns early.
     */
    fun applyPermissionStates(enabled: Boolean, context: Context) {
        PreferencesStore.apply {
            setUsagePermissionGranted(context, enabled)
            setOverlayPermissionGranted(context, enabled)
            setNotificationPermissionGranted(context, enabled)
        }
    }

    suspend fun syncNotificationPermission(enabled: Boolean, context: Context, tracker: EventTracker) {
        coroutineScope {
            PreferencesStore.apply {
                if (isNotificationPermissionGranted(context) == enabled) return@coroutineScope
                setNotificationPermissionGranted(context, enabled)
            }
            tracker.trackEvent(eventName = "permissions_notif_state", params = buildPayload(enabled))
        }
    }

    suspend fun syncOverlayPermission(enabled: Boolean, context: Context, tracker: EventTracker) {
        coroutineScope {
            PreferencesStore.apply {
                if (isOverlayPermissionGranted(context) == enabled) return@coroutineScope
                setOverlayPermissionGranted(context, enabled)
            }
            tracker.trackEvent(eventName = "permissions_overlay_state", params = buildPayload(enabled))
        }
    }

    suspend fun syncUsagePermission(enabled: Boolean, context: Context, tracker: EventTracker) {
        coroutineScope {
            PreferencesStore.apply {
                if (isUsagePermissionGranted(context) == enabled) return@coroutineScope
                setUsagePermissionGranted(context, enabled)
            }
            tracker.trackEvent(eventName = "permissions_usage_state", params = buildPayload(enabled))
        }
    }
}
