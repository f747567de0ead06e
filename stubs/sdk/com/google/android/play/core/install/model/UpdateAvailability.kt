// Stand-in for Play Core's update-availability codes (Play Store not reachable here).
package com.google.android.play.core.install.model

/**
 * Play Core also defines UNKNOWN and DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS.
 */
object UpdateAvailability {
    const val UPDATE_NOT_AVAILABLE = 1
    const val UPDATE_AVAILABLE = 2
}
