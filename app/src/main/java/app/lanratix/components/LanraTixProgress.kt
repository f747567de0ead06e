/*
 * Draws a bonus progress card: a header row with the formatted bonus amount on the left and an
 * icon plus the current progress text pushed to the right, then an 11dp rounded track with a
 * gradient fill covering the given fraction of its width. The track color depends on highlighted,
 * which defaults to the system dark-theme setting. isCompact only changes whether the fill's end
 * corners are rounded. Everything shown comes from the parameters, and the only remembered value
 * is the corner radius.
 */
package app.lanratix.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.LineDirection
import app.ui.theme.buildInfoGradient
import app.ui.theme.label
import app.ui.theme.onTertiaryColor
import com.seldara.cosmicrewards.R

@Composable
internal fun LanraTixProgress(
  bonusDollarAmount: String,
  currentProgressText: String,
  isCompact: Boolean,
  progress: Float,
  modifier: Modifier = Modifier,
  highlighted: Boolean = isSystemInDarkTheme()
) {
  // Surface background and 24dp/16dp padding wrap both the header row and the track below it.
  Column(
    modifier = modifier
      .background(MaterialTheme.colorScheme.surface)
      .padding(
        horizontal = 24.dp,
        vertical = 16.dp
      )
  ) {
    Row(
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // bonusDollarAmount is passed as the format argument of the bonus_amount string resource, so
      // any currency symbol or wording comes from that resource.
      Text(
        text = stringResource(R.string.bonus_amount, bonusDollarAmount),
        style = MaterialTheme.typography.titleMedium.copy(
          color = MaterialTheme.colorScheme.onSurface
        )
      )
      // The weighted spacer absorbs all leftover row width, pushing the icon and progress text to
      // the end edge.
      Spacer(modifier = Modifier.weight(1f))
      Image(
        painter = painterResource(id = R.drawable.ic_lanratix_progress),
        contentDescription = null
      )
      Spacer(modifier = Modifier.width(4.dp))
      // Style comes from the Material 2 theme's label typography extension, recolored with the
      // Material 3 onSurface color.
      Text(
        text = currentProgressText,
        style = androidx.compose.material.MaterialTheme.typography.label.copy(
          color = MaterialTheme.colorScheme.onSurface
        )
      )
    }
    Spacer(modifier = Modifier.height(8.dp))
    // The track uses surfaceVariant when highlighted and onTertiaryColor otherwise; CenterStart
    // pins the fill to the start edge.
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(11.dp)
        .background(
          color = if (highlighted) {
            MaterialTheme.colorScheme.surfaceVariant
          } else {
            MaterialTheme.colorScheme.onTertiaryColor()
          },
          shape = RoundedCornerShape(16.dp)
        ),
      contentAlignment = Alignment.CenterStart
    ) {
      // End corners of the filled part are rounded only in compact mode
      val v = remember(isCompact) { if (isCompact) 16.dp else 0.dp }
      // The fill width is progress times the track width, so 0.25f on a 300dp track gives 75dp;
      // fixed 16dp start corners match the track's rounded start.
      Box(
        modifier = Modifier
          .fillMaxWidth(fraction = progress)
          .height(11.dp)
          .background(
            brush = MaterialTheme.colorScheme.buildInfoGradient(LineDirection.Horizontal),
            shape = RoundedCornerShape(
              topStart = 16.dp,
              topEnd = v,
              bottomEnd = v,
              bottomStart = 16.dp
            )
          )
      )
    }
  }
}
