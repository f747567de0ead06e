/*
 * Wraps a Material Switch that does not hold its own state: it shows `checked` and reports taps
 * through `onCheckedChange`, so the caller must store the new value. It turns off minimum
 * touch-target enforcement, scales the switch up by 10 percent, and gives both tracks the theme's
 * primary colour, so only the thumb colour tells on from off.
 */
package app.design.component

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import app.ui.theme.primaryColor

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CosmicSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // Drop the minimum touch target padding so the switch keeps its own size
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentEnforcement provides false
    ) {
        // `scale` draws the switch larger without changing the layout size it reserves, so
        // neighbours may be overlapped slightly.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = modifier.scale(1.1f),
            colors = SwitchDefaults.colors(
                checkedThumbColor = MaterialTheme.colors.surface,
                checkedTrackColor = androidx.compose.material3.MaterialTheme.colorScheme.primaryColor(),
                uncheckedThumbColor = MaterialTheme.colors.onBackground,
                uncheckedTrackColor = androidx.compose.material3.MaterialTheme.colorScheme.primaryColor()
            )
        )
    }
}
