/*
 * Renders a compact 140dp-wide campaign tile: a cropped header picture with an optional badge,
 * then a gradient title and a boost indicator, stacked in a column. It holds no state, so each
 * recomposition redraws purely from its parameters, and a tap anywhere on the column calls
 * onItemClick.
 */
package campaign.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.seldara.cosmicrewards.R
import app.design.component.CosmicCard
import app.design.component.GameBoost
import app.design.component.GradientText
import coil.compose.AsyncImage

@Composable
fun SmallCampaignCard(
    text: String,
    boost: Int,
    headerImageUrl: String,
    iconImageUrl: String,
    onItemClick: () -> Unit,
    modifier: Modifier = Modifier,
    showBadge: Boolean = false
) {
    // The click handler sits on the outer column, so taps on the image, the title or the boost row
    // all reach the same onItemClick.
    Column(
        modifier = modifier
            .width(140.dp)
            .clickable { onItemClick() }
    ) {
        CosmicCard(
            modifier = Modifier
                .height(80.dp)
                .fillMaxWidth()
                .padding(4.dp)
        ) {
            // Box stacks its children in order, so the badge drawn after the image sits on top of
            // it at the top-start corner; because ifBlank is used, a header URL of only spaces
            // also falls back to the icon.
            Box {
                // Falls back to the icon when no header image is set
                AsyncImage(
                    model = headerImageUrl.ifBlank { iconImageUrl },
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.surface),
                    contentDescription = null,
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop
                )
                if (showBadge) {
                    // Color.Unspecified leaves the badge drawable's own colours as they are,
                    // instead of tinting it with the current content colour.
                    Icon(
                        modifier = Modifier.padding(top = 8.dp),
                        painter = painterResource(R.drawable.ic_badge),
                        contentDescription = "",
                        tint = Color.Unspecified
                    )
                }
            }
        }
        GradientText(
            text,
            modifier = Modifier
                .padding(top = 6.dp)
                .fillMaxWidth(),
            30.dp,
            color = MaterialTheme.colorScheme.surface,
            style = MaterialTheme.typography.titleMedium,
        )
        // The label comes from string resources, so it follows the device locale, while boost is
        // passed through unchanged as the level.
        GameBoost(text = stringResource(R.string.game_boost), level = boost)
    }
}
