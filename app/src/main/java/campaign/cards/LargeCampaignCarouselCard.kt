/*
 * Renders a tappable campaign card for a carousel: a fixed label, the title, a banner image loaded
 * from a URL and an info row, stacked inside a ColumnCosmicCard. The whole card reacts to taps
 * without a ripple, and the info row receives the same onClick. One 12dp value sets both the card
 * padding and the gaps around the image.
 */
package campaign.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.component.ColumnCosmicCard
import coil.compose.AsyncImage
import com.seldara.cosmicrewards.R
import app.ui.theme.body

@Composable
fun LargeCampaignCarouselCard(
    text: String,
    title: String,
    imageUrl: String?,
    infoText: String?,
    infoCount: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val cardPadding = 12.dp
    val spacing = 12.dp

    ColumnCosmicCard(
        modifier.padding(top = 6.dp)
            // click without ripple indication
            .composed {
                // Inside composed, remember keeps one interaction source per call site across
                // recompositions instead of making a new one each time.
                val interactionSource = remember { MutableInteractionSource() }
                clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            },
        PaddingValues(cardPadding),
        cardPadding
    ) {
        // The label is drawn in onSurface at half alpha, so it reads as secondary to the title
        // below it.
        Text(
            text = stringResource(R.string.carousel_card_label),
            style = MaterialTheme.typography.body
                .copy(color = MaterialTheme.colors.onSurface.copy(alpha = 0.5f))
        )

        Text(
            text = title,
            style = MaterialTheme.typography.h5
        )

        Spacer(Modifier.height(spacing))

        // The image box keeps its fixed 171dp height even when imageUrl is null, so the card does
        // not change size while loading or without an image, and Crop fills the box by trimming
        // the overflow.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier
                .height(171.dp)
                .fillMaxWidth()
                .clip(MaterialTheme.shapes.small)
                .background(MaterialTheme.colors.background),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )

        Spacer(Modifier.height(spacing))

        CampaignInfoRow(
            text,
            infoCount,
            infoText,
            Modifier.padding(end = spacing),
            MaterialTheme.colors.surface,
            onClick = remember(onClick) { { onClick() } }
        )
    }
}
