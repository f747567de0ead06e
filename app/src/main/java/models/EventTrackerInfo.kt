/*
 * Holds nullable user and device identifiers for event tracking.
 */
package models

data class EventTrackerInfo(
    val userId: String?,
    val deviceId: String?,
)
