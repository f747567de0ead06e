/*
 * Records each event as a custom RUM action on the global Datadog monitor, with no setup step in
 * this class.
 */
package analytics

import com.datadog.android.rum.GlobalRumMonitor
import com.datadog.android.rum.RumActionType

class DatadogReporter : AnalyticsReporter {
    override fun trackEvent(
        tag: String,
        metadata: Map<String, Any?>?,
        eventTarget: AnalyticsProvider
    ) {
        // A null metadata map is sent as an empty map.
        GlobalRumMonitor.get().addAction(
            RumActionType.CUSTOM,
            tag,
            metadata.orEmpty()
        )
    }

    override fun getTargets(): List<AnalyticsProvider> = listOf(AnalyticsProvider.DATADOG_ANALYTICS)

    override fun getName(): String = "datadog_analytics"
}
