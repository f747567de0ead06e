/*
 * Starts or stops a Datadog RUM view through the global monitor. The screen name serves as both
 * key and name, so the stop call must pass the same string.
 */
package app.util

import com.datadog.android.rum.GlobalRumMonitor

abstract class ScreenTracker {
    companion object {
        fun trackScreen(
            screenName: String,
            createNew: Boolean,
            extraData: Map<String, Any?>? = null
        ) {
            val rumMonitor = GlobalRumMonitor.get()
            // A null extraData is sent as an empty attribute map.
            if (createNew) {
                rumMonitor.startView(
                    screenName,
                    screenName,
                    extraData ?: emptyMap()
                )
            } else {
                rumMonitor.stopView(screenName)
            }
        }
    }
}
