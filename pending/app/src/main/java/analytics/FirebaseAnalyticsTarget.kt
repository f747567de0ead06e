package analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsTarget : AnalyticsReporter {
    override val name: String
        get() = "firebase_analytics"

    private var firebaseAnalytics: FirebaseAnalytics? = null

    fun setFirebaseAnalytics(firebaseAnalyticsInstance: FirebaseAnalytics) {
        firebaseAnalytics = firebaseAnalyticsInstance
    }

    override fun logEvent(tag: String, params: Map<String, Any>?, eventTarget: EventTarget) {
        val bundle = Bundle()
        // Every value is sent as its toString() text, so numbers reach Firebase as strings.
        params?.mapValues { it.value.toString() }?.forEach { (key, value) ->
            bundle.putString(key, value)
        }
        // Events logged before setFirebaseAnalytics are dropped.
        firebaseAnalytics?.logEvent(tag, bundle)
    }

    override val eventTargets: List<EventTarget>
        get() = listOf(EventTarget.FIREBASE_ANALYTICS)
}
