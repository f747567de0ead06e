/*
 * The contract AnalyticsRegistry dispatches to: getTargets chooses buckets, getName decides
 * replacement and removal.
 */
package analytics

/** One analytics backend; AnalyticsRegistry hands it the events raised for its targets. */
interface AnalyticsReporter {
    fun trackEvent(tag: String, metadata: Map<String, Any?>?, eventTarget: AnalyticsProvider)

    fun getTargets(): List<AnalyticsProvider>

    fun getName(): String
}
