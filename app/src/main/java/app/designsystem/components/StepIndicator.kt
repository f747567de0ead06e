/*
 * Draws a row of equal rounded bars, one per step, with only the current step at full colour.
 */
package app.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * A row of stepCount bars sharing the width, spacing apart; the bar of currentStep (1-based) is
 * drawn in color, the others faded.
 */
@Composable
fun StepIndicator(
    stepCount: Int,
    currentStep: Int,
    modifier: Modifier = Modifier,
    barHeight: Dp,
    spacing: Dp,
    color: Color,
) {
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(spacing)) {
        // index is 0-based, hence the comparison with currentStep - 1. With currentStep 2 of 4,
        // the second bar is full colour and the rest use alpha 0.3. A currentStep of 0 or above
        // stepCount highlights no bar, and a stepCount of 0 draws none.
        repeat(stepCount) { index ->
            Box(
                Modifier
                    .weight(1f)
                    .height(barHeight)
                    .clip(CircleShape)
                    .background(if (index == currentStep - 1) color else color.copy(alpha = 0.3f)),
            )
        }
    }
}
