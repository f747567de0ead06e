/*
 * Renders a campaign as a horizontal row with a 48dp image, a title, a boost amount and a trailing
 * button. CampaignInfoCard wraps the row in a CosmicCard with fixed padding and the surface text
 * colour, and always passes isLocked as false. CampaignInfoRow chooses the image by isLocked and
 * the trailing button by showPlayButton.
 */
package campaign.cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.design.component.CosmicArrowButton
import app.design.component.CosmicCard
import app.design.component.CosmicOvalButton
import app.design.component.GameBoost
import app.design.component.GradientText
import coil.compose.AsyncImage
import com.seldara.cosmicrewards.R

@Composable
fun CampaignInfoCard(
	text: String,
	amount: Int,
	imageUrl: String?,
	modifier: Modifier = Modifier,
	showPlayButton: Boolean = false,
	onClick: (() -> Unit)? = null,
) {
	CosmicCard(modifier, 20.dp) {
		val f = 12.0f
		// Arguments run start, top, end, bottom, so three sides get 12dp and the trailing end gets
		// 24dp.
		val paddedModifier = Modifier.padding(f.dp, f.dp, 24.dp, f.dp)
		val textColor = MaterialTheme.colorScheme.onSurface
		CampaignInfoRow(
			text = text, amount = amount, imageUrl = imageUrl, modifier = paddedModifier, color = textColor, showPlayButton = showPlayButton, isLocked = false, onClick = onClick
		)
	}
}

@Composable
fun CampaignInfoRow(
	text: String,
	amount: Int,
	imageUrl: String?,
	modifier: Modifier = Modifier,
	color: Color = MaterialTheme.colorScheme.onSurface,
	showPlayButton: Boolean = false,
	isLocked: Boolean = false,
	onClick: (() -> Unit)? = null,
) {
	Row(modifier, Arrangement.Start, Alignment.CenterVertically) {
		// A locked row shows a local drawable at 25% opacity instead of loading imageUrl. The
		// title and arrow below use the same 0.25 alpha.
		if (isLocked) {
			val lockedModifier = Modifier.size(48.dp, 48.dp)
			Image(
				painterResource(R.drawable.locked_image), null, lockedModifier, alpha = 0.25f
			)
		} else {
			AsyncImage(
				imageUrl, null, Modifier.size(48.dp, 48.dp).clip(MaterialTheme.shapes.small).background(Color.LightGray)
			)
		}
		// Weight 1 gives the text column all width left after the fixed image and button, which
		// keeps the button at the row's end.
		val columnModifier = Modifier.weight(1.0f).padding(start = 12.dp, end = 10.dp)
		Column(columnModifier, Arrangement.Top, Alignment.Start) {
			GradientText(
				text, Modifier.fillMaxWidth(), color = color, style = MaterialTheme.typography.bodyMedium.copy(
					color = contentColorFor(color).copy(alpha = if (isLocked) 0.25f else 1.0f)
				)
			)
			GameBoost(stringResource(R.string.game_boost), amount)
		}
		// onClick is used only in the arrow branch; the play button gets no click handler here.
		if (showPlayButton) {
			PlayButton()
		} else {
			// Keyed on onClick, the wrapper is reused across recompositions until the callback
			// changes; a null onClick makes clicks do nothing.
			val clickAction = remember(onClick) {
				{
					if (onClick != null) {
						onClick.invoke()
					}
				}
			}
			CosmicArrowButton(
				Modifier.clickable(onClick = clickAction), if (isLocked) 0.25f else 1.0f
			)
		}
	}
}

@Composable
fun PlayButton(modifier: Modifier = Modifier) {
	CosmicOvalButton(modifier) {
		// The label takes its style and primaryVariant colour from the Material 2 theme, not the
		// Material 3 theme the row uses.
		Text(
			stringResource(R.string.campaign_info_label),
			style = androidx.compose.material.MaterialTheme.typography.button.copy(
				color = androidx.compose.material.MaterialTheme.colors.primaryVariant,
				fontWeight = FontWeight.Bold
			)
		)
	}
}
