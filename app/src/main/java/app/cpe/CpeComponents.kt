/*
 * Draws the challenges banner as a card. Its top row holds a label pill and, pushed to the far
 * end, a pill with the stardust amount and an icon. Below the row come an uppercased title and a
 * description that embeds the same amount. The stardustValue string goes unchanged into both the
 * pill and the description's format argument, and StardustAmountPill is private to this banner.
 */
package app.cpe

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.campaigndetails.composables.DescriptionStyles
import app.design.component.CosmicCard
import app.design.component.CosmicPill
import app.ui.theme.CosmicColors
import app.ui.util.ErrorResources

/**
 * The alpha argument fades the whole card, contents included, because it is applied to the card's
 * modifier after any modifiers the caller passed.
 */
@Composable
fun ChallengesBanner(
    stardustValue: String,
    modifier: Modifier = Modifier,
    alpha: Float = 1f
) {
    // Fixed card color in dark theme, otherwise derived from the color scheme
    val challengesPillBackgroundColor =
        if (isSystemInDarkTheme()) Color(0xFF342148) else CosmicColors.disabledColor(MaterialTheme.colorScheme)
    CosmicCard(
        modifier = modifier.alpha(alpha),
        backgroundColor = challengesPillBackgroundColor,
    ) {
        Column(modifier = Modifier.padding(start = 16.dp, top = 11.dp, end = 16.dp, bottom = 16.dp)) {
            Row(verticalAlignment = Alignment.i()) {
                CosmicPill(name = stringResource(DescriptionStyles.challengesLabel))
                // Weight 1f makes the spacer take all leftover row width, so the amount pill sits
                // at the end however long the label is.
                Spacer(modifier = Modifier.weight(1f))
                StardustAmountPill(stardustValue)
            }
            Text(
                text = stringResource(DescriptionStyles.challengesTitle)
                    .uppercase(), modifier = Modifier.padding(top = 8.dp), style = MaterialTheme.typography.d().copy(
                    color = MaterialTheme.colorScheme.i(),
                )
            )
            Text(
                text = stringResource(DescriptionStyles.challengesDescription, stardustValue),
                modifier = Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.b().copy(
                    color = MaterialTheme.colorScheme.i(),
                )
            )
        }
    }
}

@Composable
private fun StardustAmountPill(stardustValue: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.background(
            color = MaterialTheme.colorScheme.n(), shape = RoundedCornerShape(26.dp)
        ), verticalAlignment = Alignment.i()
    ) {
        // End padding is 0 here because the icon after the text supplies the 16dp end inset, with
        // 4dp between text and icon.
        Text(
            text = stardustValue, modifier = Modifier.padding(
                start = 16.dp, top = 6.dp, end = 0.dp, bottom = 6.dp
            ), style = MaterialTheme.typography.i().copy(
                color = MaterialTheme.colorScheme.i(),
            )
        )
        // A null contentDescription marks the icon as decorative, since the text beside it already
        // states the amount.
        Image(
            painter = painterResource(ErrorResources.stardustIcon),
            contentDescription = null,
            modifier = Modifier.padding(start = 4.dp, end = 16.dp)
        )
    }
}
