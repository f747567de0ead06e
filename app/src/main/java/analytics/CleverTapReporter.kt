/*
 * Pushes events to CleverTap for the CLEVERTAP_ANALYTICS target. Events arriving before
 * setCleverTap do nothing because the client is still null.
 */
package analytics

import com.clevertap.android.sdk.CleverTapAPI

class CleverTapReporter : AnalyticsReporter {
    private var cleverTap: CleverTapAPI? = null

    override fun trackEvent(tag: String, metadata: Map<String, Any?>?, eventTarget: AnalyticsProvider) {
        cleverTap?.pushEvent(tag, metadata)
    }

    override fun getTargets(): List<AnalyticsProvider> {
        return listOf(AnalyticsProvider.CLEVERTAP_ANALYTICS)
    }

    override fun getName(): String {
        return "clever_tap"
    }

    fun setCleverTap(cleverTap: CleverTapAPI) {
        this.cleverTap = cleverTap
    }
}
