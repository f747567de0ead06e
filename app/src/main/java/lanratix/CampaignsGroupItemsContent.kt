/*
 * Renders one campaign of a group as a lazy-list item and picks the V2 card or the classic card by
 * isV2. Both variants send selection as OnCampaignClicked and the details action as
 * OnLaunchCampaignClicked.
 */
package lanratix

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.lanratix.LanraTixCampaignsGroup
import lanratix.LanraTixAction as UiEvent

internal class CampaignsGroupItemsContent(
    private val isV2: Boolean,
    private val group: LanraTixCampaignsGroup,
    private val onEvent: (UiEvent) -> Unit,
) {
    @Composable
    fun renderGroupItem(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index comes from the lazy list and must be below the size of group.campaigns, or this
        // lookup throws.
        val campaign = group.campaigns[index]
        if (isV2) {
            showCampaignCardV2(
                campaign = campaign,
                isLoading = false,
                onSelect = { onEvent(UiEvent.OnCampaignClicked(it)) },
                onDetails = { onEvent(UiEvent.OnLaunchCampaignClicked(it)) },
            )
        } else {
            showCampaignCard(
                campaign = campaign,
                onSelect = { onEvent(UiEvent.OnCampaignClicked(it)) },
                onDetails = { onEvent(UiEvent.OnLaunchCampaignClicked(it)) },
            )
        }
    }
}
