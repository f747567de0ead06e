/*
 * Shows CampaignList on the theme background with ten campaigns from Campaign.buildCampaigns(10)
 * and loading off. It has no view model or data source, and the empty onEvent lambda drops every
 * event.
 */
package app.campaigns.category

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import com.seldara.cosmicrewards.core.models.campaign.buildCampaigns

@Composable
fun CampaignListContent() {
    Box(
        modifier = Modifier.background(MaterialTheme.colorScheme.background)
    ) {
        CampaignList(
            state = CampaignsUiState(
                campaigns = Campaign.buildCampaigns(10),
                isLoading = false
            ),
            onEvent = {}
        )
    }
}
