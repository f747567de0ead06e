/*
 * Builds a modifier on the accompanist placeholder that covers content with a placeholder while
 * enabled is true. The visible flag only turns the shimmer highlight on or off, and an unspecified
 * color falls back to the theme surface at 60% alpha.
 */
package animatedlist

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import app.ui.theme.AppColors
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.placeholder.shimmer

@Composable
fun Modifier.shimmer(
    enabled: Boolean,
    color: Color = Color.Unspecified,
    shape: Shape = MaterialTheme.shapes.medium,
    visible: Boolean = true,
) = composed {
    // The shimmer highlight takes its color from AppColors.onSurfaceVariant for the current color
    // scheme.
    val shimmerHighlight = PlaceholderHighlight.shimmer(
        highlightColor = AppColors.onSurfaceVariant(MaterialTheme.colorScheme)
    )
    val highlight = if (visible) {
        shimmerHighlight
    } else {
        null
    }
    Modifier.placeholder(
        visible = enabled,
        color = if (color != Color.Unspecified) color else MaterialTheme.colorScheme.surface.copy(
            alpha = 0.6f
        ),
        shape = shape,
        highlight = highlight
    )
}
