/*
 * Connects campaign loading to display: every load callback from the base service calls
 * showOverlay, which each subclass implements.
 */
package campaign

import com.seldara.cosmicrewards.core.models.campaign.Campaign
import com.seldara.cosmicrewards.services.BaseCampaignService

/** Base of the overlay services: shows the overlay for each campaign loaded. */
abstract class CampaignOverlayService : BaseCampaignService() {
    abstract fun showOverlay(campaign: Campaign)

    override fun onCampaignLoaded(campaignData: Campaign) {
        showOverlay(campaignData)
    }
}
