/*
 * Renders one campaign card as a lazy-list item. The campaign comes from the V2 orientation's
 * list, and the card's preview and launch clicks become actions sent to the callback.
 */
package lanratix

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class CampaignV2ClickItems(
    private val orientation: CampaignsOrientation,
    private val onAction: (LanraTixAction) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The cast throws ClassCastException unless the orientation is CampaignsOrientation.V2,
        // and an index outside campaigns throws when the list is indexed.
        val campaign =
            (orientation as CampaignsOrientation.V2)
                .campaigns[index]
        // The card is always enabled.
        showCampaignCardV2(
            campaign = campaign,
            isEnabled = true,
            campaignToPreviewClicked = {
                onAction(LanraTixAction.OnCampaignClicked(it))
            },
            campaignToLaunchClicked = {
                onAction(LanraTixAction.OnLaunchCampaignClicked(it))
            },
            parentModifier =
                Modifier.padding(
                    start = 16.dp,
                    top = 24.dp,
                    end = 16.dp,
                ),
        )
    }
}
