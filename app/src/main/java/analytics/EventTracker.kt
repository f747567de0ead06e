/*
 * Declares the app's analytics API: identity setters, event and screen-view tracking, user
 * attributes, and calls that hand SDK instances over.
 */
package analytics

import android.app.Application
import com.appsflyer.AppsFlyerLib
import com.clevertap.android.sdk.CleverTapAPI
import com.devcycle.sdk.android.api.DevCycleClient
import com.google.firebase.analytics.FirebaseAnalytics

/** Tracks the app's analytics events (implemented by AnalyticsTracker). */
interface EventTracker {
    fun setPlayerId(playerId: String)

    fun setDeviceId(deviceId: String)

    fun setFirebaseAnalytics(firebaseAnalyticsInstance: FirebaseAnalytics)

    /**
     * Without an eventTargetList, an event or screen view targets Firebase alone, and params
     * default to null.
     */
    fun trackEvent(
        eventName: String,
        params: Map<String, Any>? = null,
        eventTargetList: List<AnalyticsProvider> = listOf(AnalyticsProvider.FIREBASE_ANALYTICS),
    )

    fun initAppsFlyer(appsFlyerLib: AppsFlyerLib, application: Application)

    fun logScreenView(
        screenName: String,
        screenClass: String,
        params: Map<String, Any>? = null,
        eventTargetList: List<AnalyticsProvider> = listOf(AnalyticsProvider.FIREBASE_ANALYTICS),
    )

    fun initDevCycle(devCycleClient: DevCycleClient)

    /**
     * Unlike the tracking calls, attributes here take no target list.
     */
    fun setUserAttributes(attributes: Map<String, Any>, prefix: String? = null)

    fun initCleverTap(cleverTapAPI: CleverTapAPI)
}
