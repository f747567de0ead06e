/*
 * Sends events to Firebase Analytics as a Bundle of string parameters and ignores the eventTarget
 * argument. Until setFirebaseAnalytics supplies an instance, trackEvent still builds the bundle
 * but logs nothing.
 */
package analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsTarget : AnalyticsReporter {
    override fun getName(): String = "firebase_analytics"

    private var firebaseAnalytics: FirebaseAnalytics? = null

    fun setFirebaseAnalytics(firebaseAnalyticsInstance: FirebaseAnalytics) {
        firebaseAnalytics = firebaseAnalyticsInstance
    }

    override fun trackEvent(tag: String, params: Map<String, Any?>?, eventTarget: AnalyticsProvider) {
        val bundle = Bundle()
        // Every value is turned into a string, so a null value is stored as the text "null".
        params?.mapValues { it.value.toString() }?.forEach { (key, value) ->
            bundle.putString(key, value)
        }
        firebaseAnalytics?.logEvent(tag, bundle)
    }

    override fun getTargets(): List<AnalyticsProvider> = listOf(AnalyticsProvider.FIREBASE_ANALYTICS)
}
