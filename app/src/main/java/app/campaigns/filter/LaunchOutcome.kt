/*
 * Names the results of preparing a launch: a resolved store URL with the tracking targets to
 * start, or one of two error markers.
 */
package app.campaigns.filter

import com.seldara.cosmicrewards.core.models.campaign.Campaign
import models.TrackingTarget

sealed interface LaunchOutcome {
    data class LaunchStoreAndStartServices(
        val campaign: Campaign,
        val url: String,
        val services: Set<TrackingTarget>,
    ) : LaunchOutcome

    data object PrepareBlastoffError : LaunchOutcome

    data object FinalGameUrlError : LaunchOutcome
}
