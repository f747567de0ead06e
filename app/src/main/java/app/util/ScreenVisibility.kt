/*
 * Writes one debug log line per call with the screen name and the flag.
 */
package app.util

import logging.Logger

/**
 * Records that a screen became visible or hidden.
 */
fun trackScreenVisibility(screenName: String, isVisible: Boolean) {
    Logger.d("screen_visibility: $screenName, visible = $isVisible")
}
