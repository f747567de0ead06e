package analytics

import logging.Logger

class TimberAnalyticsTarget : AnalyticsReporter {
    override val name: String
        get() = "timber_analytics"

    override fun logEvent(tag: String, params: Map<String, Any>?, eventTarget: EventTarget) {
        Logger.log("TimberAnalytics: $tag $params")
    }

    /**
     * Listed for these three targets, so each event sent to any of them is logged.
     */
    override val eventTargets: List<EventTarget>
        get() = listOf(EventTarget.DATA_WAREHOUSE, EventTarget.AB_TESTING, EventTarget.FIREBASE_ANALYTICS)
}
