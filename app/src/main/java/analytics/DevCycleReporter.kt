/*
 * Sends events to DevCycle as typed events, using the tag as the type and the metadata as is, once
 * setClient has supplied a client.
 */
package analytics

import com.devcycle.sdk.android.api.DevCycleClient
import com.devcycle.sdk.android.model.DevCycleEvent

class DevCycleReporter : AnalyticsReporter {
    private var devCycleClient: DevCycleClient? = null

    override fun trackEvent(tag: String, metadata: Map<String, Any?>?, eventTarget: AnalyticsProvider) {
        // Before setClient the client is null, so the event is skipped.
        devCycleClient?.let {
            // runCatching swallows any exception from building or tracking the event, so
            // trackEvent always returns normally and the failure is discarded.
            runCatching {
                it.track(
                    DevCycleEvent.builder()
                        .withType(tag)
                        .withMetaData(metadata)
                        .build()
                )
            }
        }
    }

    override fun getTargets(): List<AnalyticsProvider> {
        return listOf(AnalyticsProvider.AB_TESTING)
    }

    override fun getName(): String {
        return "dev_cycle"
    }

    fun setClient(devCycleClient: DevCycleClient) {
        this.devCycleClient = devCycleClient
    }
}
