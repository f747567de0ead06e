/*
 * Adapts the V2 list orientation and card to the shapes CampaignV2ClickItems reads. The of
 * function copies the campaigns of a CampaignsOrientationList into V2. The showCampaignCardV2
 * overload here maps its enabled flag and tap callbacks onto the main V2 card.
 */
package lanratix

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.lanratix.LanraTixCampaign

/**
 * The flat-list orientation as CampaignV2ClickItems reads it: V2 holds the campaigns of
 * LanraTixV2State.CampaignsOrientationList.
 */
sealed interface CampaignsOrientation {
    data class V2(val campaigns: List<LanraTixCampaign>) : CampaignsOrientation

    companion object {
        fun of(list: LanraTixV2State.CampaignsOrientationList): CampaignsOrientation = V2(list.campaigns)
    }
}

/**
 * The V2 card under the parameter names CampaignV2ClickItems uses: an enabled card is one drawn
 * without the spinner; a preview tap selects the campaign, a launch tap opens its details action;
 * parentModifier places the card.
 */
@Composable
internal fun showCampaignCardV2(
    campaign: LanraTixCampaign,
    isEnabled: Boolean,
    campaignToPreviewClicked: (LanraTixCampaign) -> Unit,
    campaignToLaunchClicked: (LanraTixCampaign) -> Unit,
    parentModifier: Modifier = Modifier,
) {
    // The Box carries parentModifier, since the inner card takes no modifier of its own.
    Box(modifier = parentModifier) {
        // Named arguments pick the isLoading overload. For example, isEnabled false passes
        // isLoading true, and isEnabled true passes false.
        showCampaignCardV2(
            campaign = campaign,
            isLoading = !isEnabled,
            onSelect = campaignToPreviewClicked,
            onDetails = campaignToLaunchClicked,
        )
    }
}
