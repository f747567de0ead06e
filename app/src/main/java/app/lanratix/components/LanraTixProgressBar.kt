/*
 * Draws a thin 6dp progress bar: a full-width white track at 25% alpha, with a start-anchored
 * gradient fill whose width is the progress fraction of the track. Unlike LanraTixProgress, it has
 * no label, and its track color does not depend on the theme.
 */
package app.lanratix.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import app.ui.theme.LineDirection
import app.ui.theme.buildInfoGradient

@Composable
internal fun LanraTixProgressBar(
  progress: Float,
  modifier: Modifier = Modifier
) {
  Box(
    modifier = modifier
      .fillMaxWidth()
      .height(6.dp)
      .background(
        color = Color.White.copy(alpha = 0.25f),
        shape = RoundedCornerShape(16.dp)
      ),
    contentAlignment = Alignment.CenterStart
  ) {
    // With progress 0.5f on a 200dp track the fill is 100dp; 16dp corners exceed the 6dp height,
    // so both ends render fully round.
    Box(
      modifier = Modifier
        .fillMaxWidth(fraction = progress)
        .height(6.dp)
        .background(
          brush = MaterialTheme.colorScheme.buildInfoGradient(LineDirection.Horizontal),
          shape = RoundedCornerShape(16.dp)
        )
    )
  }
}
