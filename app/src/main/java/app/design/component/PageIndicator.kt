/*
 * Draws a horizontal row of page markers, one per page, spaced 6dp apart. The marker whose index
 * equals currentPage is widened to a 20dp pill in the primary color, and every other marker stays
 * a 6dp dot in the inactive color. Color changes animate, while the width switches at once.
 */
package app.design.component

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import app.ui.theme.inactiveIndicator

@Composable
fun PageIndicator(pages: Int, currentPage: Int, modifier: Modifier = Modifier) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        modifier = modifier
    ) {
        // With pages of zero or less nothing is drawn, and a currentPage outside 0 until pages
        // leaves every marker as a dot.
        repeat(pages) { index ->
            val cosmic = MaterialTheme.colorScheme

            // Each marker animates its own color toward its target, so moving from page 1 to page
            // 2 fades marker 1 out and marker 2 in at the same time.
            val dotColor by animateColorAsState(
                targetValue = when (index) {
                    currentPage -> cosmic.primary
                    else -> cosmic.inactiveIndicator
                },
                label = "",
            )
            // Keyed on both values, so the flag is recomputed whenever the selected page changes.
            val isSelected = remember(index, currentPage) { index == currentPage }
            // Clipping to CircleShape rounds the box ends, so the 6x6 box shows a circle and the
            // 20x6 box a capsule.
            Box(modifier = Modifier
                .clip(CircleShape)
                .size(
                    width = if (isSelected) {
                        20.dp
                    } else {
                        6.dp
                    },
                    height = 6.dp,
                )
                .drawBehind {
                    // The selected page is drawn as a pill, the others as dots
                    if (isSelected) {
                        drawRoundRect(
                            color = dotColor,
                            size = Size(
                                width = 20.dp.toPx(),
                                height = 6.dp.toPx()
                            ),
                            cornerRadius = CornerRadius(12.dp.toPx()),
                        )
                    } else {
                        drawCircle(dotColor)
                    }
                }
            )
        }
    }
}
