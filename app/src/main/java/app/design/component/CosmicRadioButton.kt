/*
 * Renders a Material radio button 20 percent larger, in the theme's secondary colour when selected
 * and onSurface otherwise, while the caller holds the state and handles clicks.
 */
package app.design.component

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CosmicRadioButton(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
)
{
    // Drop the minimum touch target padding so the scaled button keeps its own size
    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false)
    {
        // Scale enlarges only the drawing, not the measured size, so the button draws about 20
        // percent past its layout bounds and may overlap close neighbours.
        RadioButton(
            selected = selected,
            onClick = onClick,
            modifier = modifier.scale(1.2f),
            colors = RadioButtonDefaults.colors(
                selectedColor = MaterialTheme.colors.secondary,
                unselectedColor = MaterialTheme.colors.onSurface,
            )
        )
    }
}
