/*
 * Renders a level summary card with three rows: a header row with the gate title and a stardust
 * amount, a full-width rounded progress bar, and a caption row that pairs the message with the xp
 * text. Every value arrives as a ready-made string except progress, which is the only number the
 * card reads.
 */
package app.design.component

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import app.ui.theme.darkProgressTrack
import app.ui.theme.levelCaption
import app.ui.theme.lightProgressTrack

@Composable
fun GameLevel(
    gate: String,
    stardust: String,
    progress: Float, // 0f..1f
    message: String,
    xp: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary
) {
    ColumnCosmicCard(
        modifier = modifier,
        padding = PaddingValues(16.dp),
        cornerRadius = 12.dp,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The gate title takes weight 1f, so it fills the leftover width and pushes StardustAmount
        // to the right edge; a long gate name gives up its own space rather than the amount's.
        Row {
           Text(text = gate,
               modifier = Modifier.weight(1f),
               style = MaterialTheme.typography.titleMedium,
           )

           StardustAmount(stardust)
        }

        // progress is passed on unchanged, so callers must supply the 0f..1f fraction; for
        // example, 0.25f fills a quarter of the bar. The bar uses the theme's primary color unless
        // a color argument is given.
        LinearProgressIndicator(
            progress = progress,
            modifier = Modifier.fillMaxWidth(),
            color = color,
            // Track color follows the system light/dark setting
            trackColor = if (isSystemInDarkTheme()) {
                MaterialTheme.colorScheme.darkProgressTrack
            } else {
                MaterialTheme.colorScheme.lightProgressTrack
            },
            strokeCap = StrokeCap.Round
        )

        // Like the header, the message takes weight 1f, which keeps the xp text at the right end;
        // both use the levelCaption style.
        Row {
            Text(
                text = message,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.levelCaption
            )
            Text(
                text = xp,
                style = MaterialTheme.typography.levelCaption,
            )
        }
    }
}
