/*
 * Holds the settings for one swipe action: when it triggers, its icon, background colors and
 * shape, and what happens on dismiss.
 */
package app.designsystem.utils

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.vectorpainter.VectorPainterParams

/**
 * Every field except backgroundShape must be passed; the shape defaults to a rounded rectangle
 * with zero corner radius, so its corners are square.
 */
data class SwipeActionsConfig(
    val threshold: Float,
    val icon: VectorPainterParams,
    val disabledIconTint: Color,
    val swipeActionActivatedBackground: Color,
    val swipeActionDeactivatedBackground: Color,
    val backgroundShape: Shape = RoundedCornerShape(0.dp),
    val stayDismissed: Boolean,
    val onDismiss: () -> Unit,
)
