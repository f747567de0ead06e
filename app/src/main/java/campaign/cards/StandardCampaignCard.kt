/*
 * Renders a 320dp-wide campaign card whose top area is either a network header image or, in locked
 * mode, a faded placeholder, followed by an info row. showIconOnly drives both parts: it swaps the
 * picture and is forwarded as isLocked, so in that mode headerImageUrl and showBadge have no
 * effect.
 */
package campaign.cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.ui.unit.dp
import com.seldara.cosmicrewards.R
import app.design.component.ColumnCosmicCard
import coil.compose.AsyncImage

@Composable
fun StandardCampaignCard(
    text: String,
    boost: Int,
    headerImageUrl: String,
    iconImageUrl: String,
    onItemClick: () -> Unit,
    modifier: Modifier = Modifier,
    showIconOnly: Boolean = false,
    showBadge: Boolean = false,
) {
    // The whole card is clickable, and onItemClick is also handed to CampaignInfoRow below, so the
    // same callback is wired in two places.
    ColumnCosmicCard(
        padding = PaddingValues(15.dp),
        modifier = modifier
            .width(320.dp)
            .clickable { onItemClick() }
    ) {
        // In the else branch, iconImageUrl is used only when the header URL is exactly empty;
        // ifEmpty checks length alone, so a header of spaces reaches the loader unchanged.
        if (showIconOnly)
            // The placeholder takes the same full width and 180dp height as the network image, so
            // the card keeps one size in either branch; alpha 0.25f draws it at a quarter of full
            // opacity.
            Image(
                painter = painterResource(R.drawable.img_placeholder),
                contentDescription = null,
                contentScale = ContentScale.Fit,
                alpha = 0.25f,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(180.dp)
            )
        else
            Box {
                // Falls back to the icon when no header image is set
                AsyncImage(
                    model = headerImageUrl.ifEmpty { iconImageUrl },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(180.dp)
                        .background(MaterialTheme.colorScheme.surface),
                    contentDescription = null,
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop,
                )
                // The badge can only appear when showIconOnly is false, since it lives in the
                // image branch.
                if (showBadge) {
                    Icon(
                        modifier = Modifier.padding(top = 8.dp),
                        painter = painterResource(R.drawable.ic_badge),
                        contentDescription = "",
                        tint = Color.Unspecified
                    )
                }
            }
        // The row receives iconImageUrl in both modes, and boost is passed to it as amount.
        CampaignInfoRow(
            modifier = Modifier.padding(12.dp),
            text = text,
            amount = boost,
            color = MaterialTheme.colorScheme.onSurface,
            imageUrl = iconImageUrl,
            isLocked = showIconOnly,
            onClick = onItemClick
        )
    }
}
