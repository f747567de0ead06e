/*
 * Queues analytics events on a background coroutine scope and sends each one to its listed
 * providers through AnalyticsRegistry. trackEvent and logScreenView wrap their arguments in an
 * AnalyticsEvent and launch it. dispatchEvent then picks a sender by subtype, which copies the
 * shared baseParams with a fresh timestamp, lays the event's own fields over them and raises the
 * event once per target in parallel. setPlayerId and setDeviceId change baseParams for later
 * sends, the init methods only pass SDK instances to AnalyticsRegistry, and setUserAttributes
 * writes straight to the Datadog RUM monitor.
 */
package analytics

import android.app.Application
import com.appsflyer.AppsFlyerLib
import com.clevertap.android.sdk.CleverTapAPI
import com.devcycle.sdk.android.api.DevCycleClient
import com.google.firebase.analytics.FirebaseAnalytics
import java.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import com.datadog.android.rum.GlobalRumMonitor
import app.util.DispatcherProvider

// Sends analytics events to each of their targets in the background, adding the shared
// params (player id, device id, timestamp) to every event.
class AnalyticsTracker(dispatcherProvider: DispatcherProvider, private val clock: Clock) : EventTracker {
    // A failed send drops only that event; later events are still sent.
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.default + CoroutineExceptionHandler { _, _ -> })

    /**
     * These placeholders stay until setPlayerId or setDeviceId replace them. The map also gains a
     * "timestamp" key on the first send and keeps the latest one.
     */
    private val baseParams = mutableMapOf<String, Any>(
        "player_id" to "not_logged_in_yet",
        "device_id" to "-",
    )

    /**
     * Both subtypes expose params and targets through the base properties, so the senders can read
     * eventTargets without knowing the subtype.
     */
    private sealed class AnalyticsEvent(
        val eventParams: Map<String, Any>?,
        val eventTargets: List<AnalyticsProvider>,
    ) {
        data class TrackEvent(
            val eventName: String,
            val params: Map<String, Any>?,
            val targetList: List<AnalyticsProvider>,
        ) : AnalyticsEvent(params, targetList)

        data class LogScreenView(
            val screenName: String,
            val screenClass: String,
            val params: Map<String, Any>?,
            val targetList: List<AnalyticsProvider>,
        ) : AnalyticsEvent(params, targetList)
    }

    /**
     * This writes the timestamp into the shared map and returns that live map, not a copy. Callers
     * copy it with toMutableMap before adding per-event keys, so those keys never end up in
     * baseParams.
     */
    private fun addTimestampedParams(): Map<String, Any> {
        baseParams["timestamp"] = clock.instant().toEpochMilli()
        return baseParams
    }

    private suspend fun dispatchEvent(event: AnalyticsEvent) {
        when (event) {
            is AnalyticsEvent.TrackEvent -> sendTrackEvent(event)
            is AnalyticsEvent.LogScreenView -> sendScreenView(event)
        }
    }

    private suspend fun sendTrackEvent(event: AnalyticsEvent.TrackEvent) = coroutineScope {
        // Caller params are added after the base params, so they win. For example, params with
        // "player_id" replace the stored id for this event only.
        val fullParams = addTimestampedParams().toMutableMap().apply {
            event.params?.let { this.putAll(it) }
        }

        // There is one async per target, and an empty target list sends nothing. If one raiseEvent
        // throws, coroutineScope cancels the sibling sends for this event, and the error ends in
        // the scope's empty handler.
        event.eventTargets.map {
            async {
                AnalyticsRegistry.raiseEvent(event.eventName, fullParams, it)
            }
        }.awaitAll()
    }

    private suspend fun sendScreenView(event: AnalyticsEvent.LogScreenView) = coroutineScope {
        val fullParams = addTimestampedParams().toMutableMap().apply {
            // The screen fields are set before eventParams, so a caller param named "screen_name"
            // overrides the argument.
            this["screen_name"] = event.screenName
            this["screen_class"] = event.screenClass
            event.eventParams?.let { this.putAll(it) }
        }

        event.eventTargets.map {
            async {
                AnalyticsRegistry.raiseEvent("screen_view", fullParams, it)
            }
        }.awaitAll()
    }

    /**
     * Only events whose sender copies baseParams after this call carry the new id.
     */
    override fun setPlayerId(playerId: String) {
        this.baseParams["player_id"] = playerId
    }

    override fun setDeviceId(deviceId: String) {
        this.baseParams["device_id"] = deviceId
    }

    override fun setFirebaseAnalytics(firebaseAnalyticsInstance: FirebaseAnalytics) {
        AnalyticsRegistry.initFirebase(firebaseAnalyticsInstance)
    }

    override fun trackEvent(
        eventName: String,
        params: Map<String, Any>?,
        eventTargetList: List<AnalyticsProvider>,
    ) {
        val event = AnalyticsEvent.TrackEvent(eventName, params, eventTargetList)
        // This returns at once. Events launched close together run on the default dispatcher and
        // may reach providers in any order.
        scope.launch {
            dispatchEvent(event)
        }
    }

    override fun initAppsFlyer(appsFlyerLib: AppsFlyerLib, application: Application) {
        AnalyticsRegistry.initAppsFlyer(appsFlyerLib, application)
    }

    override fun logScreenView(
        screenName: String,
        screenClass: String,
        params: Map<String, Any>?,
        eventTargetList: List<AnalyticsProvider>,
    ) {
        val event = AnalyticsEvent.LogScreenView(screenName, screenClass, params, eventTargetList)
        scope.launch {
            dispatchEvent(event)
        }
    }

    override fun initDevCycle(devCycleClient: DevCycleClient) = AnalyticsRegistry.initDevCycle(devCycleClient)

    override fun setUserAttributes(attributes: Map<String, Any>, prefix: String?) {
        // With prefix "user" and key "tier" the attribute becomes "user.tier", and a null prefix
        // keeps the key as it is. The values are not added to baseParams.
        attributes.forEach { (key, value) ->
            val fullKey = if (prefix != null) "$prefix.$key" else key
            GlobalRumMonitor.get().addAttribute(fullKey, value)
        }
    }

    override fun initCleverTap(cleverTapAPI: CleverTapAPI) {
        AnalyticsRegistry.initCleverTap(cleverTapAPI)
    }

    companion object
}
