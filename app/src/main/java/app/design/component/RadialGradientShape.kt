/*
 * Shape whose outline is a circle centred on the middle of the left edge when centered is true, or
 * of the right edge otherwise, with its radius scaled from the diagonal of the bounds.
 */
package app.design.component

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.sqrt

class RadialGradientShape(
    private val radius: Float,
    private val centered: Boolean
) : Shape {

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        // Oval around the left or right edge midpoint, sized from the diagonal
        val center = Offset(
            x = when (centered) {
                true -> 0f
                false -> size.width
            },
            y = size.center.y,
        )
        return Outline.Generic(
            Path().apply {
                // The radius is the diagonal times the radius factor. For 300x400px bounds the
                // diagonal is 500, so a factor of 0.5 gives a 250px circle, and a factor of 1
                // always reaches every corner.
                this.addOval(
                    Rect(
                        center = center,
                        radius = sqrt(size.height * size.height + size.width * size.width) * 1f * radius,
                    )
                )
            }
        )
    }
}
