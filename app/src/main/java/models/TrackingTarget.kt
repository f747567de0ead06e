package models

import com.seldara.cosmicrewards.core.models.campaign.Store

/**
 * Only InstallDetectService carries data; TrackingService is a single object, so every such target
 * compares equal.
 */
sealed interface TrackingTarget {
    /** [TrackingService] for the user event tracking. */
    data object TrackingService : TrackingTarget

    /**
     * [InstallDetectService] for installation detection.
     *
     * @property campaignId the campaign that triggered the service.
     * @property packageName package name for the app queried as installed.
     * @property appId the app entity ID.
     * */
    data class InstallDetectService(
        val campaignId: String,
        val packageName: String,
        val appId: Int,
        val store: Store,
    ) : TrackingTarget
}
