// Stand-in for Datadog RUM (service not reachable here): logs what it receives.
package com.datadog.android.rum

import android.util.Log

enum class RumActionType { TAP, CUSTOM }

/**
 * Every call only logs; nothing is recorded or sent as a RUM event.
 */
class RumMonitor internal constructor() {
    fun addAction(type: RumActionType, name: String, attributes: Map<String, Any?>) {
        Log.i(TAG, "addAction $type $name: $attributes")
    }

    fun startView(key: Any, name: String, attributes: Map<String, Any?> = emptyMap()) {
        Log.i(TAG, "startView $key ($name): $attributes")
    }

    fun addAttribute(key: String, value: Any?) {
        Log.i(TAG, "addAttribute $key: $value")
    }

    fun stopView(key: Any, attributes: Map<String, Any?> = emptyMap()) {
        Log.i(TAG, "stopView $key: $attributes")
    }

    private companion object {
        const val TAG = "Datadog(stand-in)"
    }
}

object GlobalRumMonitor {
    private val monitor = RumMonitor()

    @JvmStatic
    fun get(): RumMonitor = monitor
}
