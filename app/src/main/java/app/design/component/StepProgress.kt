/*
 * Draws a row of equal-width bar segments, one per step, filling the first completedSteps of them
 * with activeColor and the rest with inactiveColor.
 */
package app.design.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.material.MaterialTheme

/**
 * segmentWidth sets each bar's height, since width comes from the row. With totalSteps 4 and
 * completedSteps 2, indices 0 and 1 are active and 2 and 3 inactive. completedSteps at or above
 * totalSteps fills every segment, and zero or negative fills none.
 */
@Composable
fun StepProgress(
    totalSteps: Int,
    completedSteps: Int,
    modifier: Modifier = Modifier,
    segmentWidth: Dp = 4.dp,
    spacing: Dp = 7.dp,
    activeColor: Color = MaterialTheme.colors.primaryVariant,
    inactiveColor: Color = MaterialTheme.colors.secondary
) {
    // spacedBy puts gaps only between segments, so 4 segments get 3 gaps.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.Top
    ) {
        // Zero or negative totalSteps draws no segments.
        repeat(totalSteps) { index ->
            val isCompleted = index + 1 <= completedSteps

            // weight(1f) gives each segment an equal share of the row width after spacing.
            Box(
                modifier = Modifier
                    .height(segmentWidth)
                    .weight(1f)
                    .clip(MaterialTheme.shapes.small)
                    .then(
                        Modifier.background(
                            if (isCompleted) activeColor else inactiveColor
                        )
                    )
            )
        }
    }
}
