/*
 * Describes a line direction: either an angle in degrees with optional start and end offsets, or
 * horizontal.
 */
package app.ui.theme

import androidx.compose.ui.geometry.Offset

sealed class LineDirection {
    data class Angled(
        val angleDegrees: Double = 106.38,
        val offsetStart: Offset? = null,
        val offsetEnd: Offset? = null
    ) : LineDirection()
    data object Horizontal : LineDirection()
}
