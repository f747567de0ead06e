/*
 * Draws one campaigns group of the discovery screen: a header row and a horizontal lazy list whose
 * cards follow the group's CardStyle. Every click becomes a DiscoveryEvent2 handed to onEvent, so
 * the row keeps no state and leaves navigation to its caller.
 */
package app.campaign.discovery

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.earning.CardStyle
import campaign.cards.LargeCampaignCarouselCard
import campaign.cards.SmallCampaignCard
import campaign.cards.StandardCampaignCard
import com.seldara.cosmicrewards.R
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import com.seldara.cosmicrewards.core.models.campaign.CampaignsGroup

/**
 * One home group: its title with "see all", then its campaigns in a row of cards drawn in the
 * group's card style.
 */
@Composable
fun CampaignGroupRow(
    group: CampaignsGroup,
    onEvent: (DiscoveryEvent2) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = group.name, style = MaterialTheme.typography.titleLarge)
            // Without shouldShowSeeAll the title stands alone, and this row offers no way to send
            // ViewAllClicked.
            if (group.shouldShowSeeAll) {
                Text(
                    text = stringResource(R.string.discovery_see_all),
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.clickable { onEvent(DiscoveryEvent2.ViewAllClicked(group)) },
                )
            }
        }
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Keys tie item state to campaign ids across reorders; LazyRow rejects two items with
            // the same key, so ids must be unique within a group.
            items(group.campaigns, key = { it.id }) { campaign ->
                CampaignCard(style = group.type, campaign = campaign) {
                    onEvent(DiscoveryEvent2.CampaignClicked(campaign))
                }
            }
        }
    }
}

@Composable
private fun CampaignCard(style: CardStyle, campaign: Campaign, onClick: () -> Unit) {
    // campaign.app supplies name and images to every card style.
    val app = campaign.app
    // Boost is the total of all goals' stardust: goals of 50 and 150 show 200, and a campaign with
    // no goals shows 0.
    val boost = campaign.goals.sumOf { it.stardust }
    when (style) {
        // Featured cards fall back to the app name when subHeaderGoals is null and to the icon
        // when there is no header image.
        CardStyle.FEATURED -> LargeCampaignCarouselCard(
            text = app.name,
            title = campaign.subHeaderGoals ?: app.name,
            imageUrl = app.headerImage ?: app.icon,
            infoText = campaign.goalsValuePlus,
            infoCount = boost,
            onClick = onClick,
        )
        // Small and standard cards get empty strings for missing images rather than null.
        CardStyle.RECENTLY_PLAYED -> SmallCampaignCard(
            text = app.name,
            boost = boost,
            headerImageUrl = app.headerImage.orEmpty(),
            iconImageUrl = app.icon.orEmpty(),
            onItemClick = onClick,
        )
        // Only this style shows a badge, driven by hasTileFlag.
        CardStyle.STANDARD -> StandardCampaignCard(
            text = app.name,
            boost = boost,
            headerImageUrl = app.headerImage.orEmpty(),
            iconImageUrl = app.icon.orEmpty(),
            onItemClick = onClick,
            showBadge = campaign.hasTileFlag,
        )
    }
}
