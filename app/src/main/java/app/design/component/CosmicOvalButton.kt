/*
 * Draws caller content on a Surface with fully rounded ends and inner padding; it handles no
 * clicks itself.
 */
package app.design.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

@Composable
fun CosmicOvalButton(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colors.primary,
    content: @Composable () -> Unit
)
{
    // Clip comes before background and padding, so the fill is cut to the rounded shape and the 16
    // by 8 dp padding falls inside it.
    Surface(
        modifier = modifier
            .clip(RoundedCornerShape(50.dp))
            .background(MaterialTheme.colors.primary)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        color = color,
        content = content
    )
}
