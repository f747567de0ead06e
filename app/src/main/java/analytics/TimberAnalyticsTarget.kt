/*
 * Writes each event's tag and parameters to the Logger instead of a remote service, for any
 * eventTarget.
 */
package analytics

import logging.Logger

class TimberAnalyticsTarget : AnalyticsReporter {
    override fun getName(): String = "timber_analytics"

    override fun trackEvent(tag: String, params: Map<String, Any?>?, eventTarget: AnalyticsProvider) {
        // String templates render a null map as "null" and otherwise use the map's default text
        // form.
        Logger.log("TimberAnalytics: $tag $params")
    }

    override fun getTargets(): List<AnalyticsProvider> =
        listOf(AnalyticsProvider.DATA_WAREHOUSE, AnalyticsProvider.AB_TESTING, AnalyticsProvider.FIREBASE_ANALYTICS)
}
