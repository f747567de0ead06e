/*
 * Gives the discovery list a closed set of entry types.
 */
package app.campaign.discovery

import app.theme.HotStreak
import com.seldara.cosmicrewards.core.models.campaign.CampaignsGroup

/**
 * One entry of the discovery list: a campaigns group or the hot streak card.
 */
sealed interface DiscoverySection {
    data class CampaignsSection(val campaignsGroup: CampaignsGroup) : DiscoverySection
    data class HotStreakSection(val hotStreak: HotStreak) : DiscoverySection

    /**
     * Returns null for a HotStreakSection, so mapNotNull picks out the groups.
     */
    fun asCampaignsSection(): CampaignsSection? = this as? CampaignsSection
}
