/*
 * Closed set of campaign screen events, so an exhaustive when over CampaignEvent must handle all
 * three cases.
 */
package app.campaign2

import com.seldara.cosmicrewards.core.models.campaign.Campaign
import com.seldara.cosmicrewards.core.models.campaign.CampaignsGroup

sealed interface CampaignEvent {

    data class ViewAllClicked(val campaignsGroup: CampaignsGroup) : CampaignEvent

    data class CampaignClicked(val campaignItem: Campaign) : CampaignEvent

    /**
     * Carries no data; one shared instance.
     */
    data object MarkEffectAsConsumed : CampaignEvent

}
