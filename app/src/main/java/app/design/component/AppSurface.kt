/*
 * Two thin wrappers over shared components. AppSurface is a Material 3 Surface that defaults to
 * the theme's medium shape and surface colour, with elevation as its shadow. The toggle item
 * forwards to SwitchRow, renaming description to subtitle and testTag to tag.
 */
package app.design.component

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.designsystem.component.SwitchRow

/** A rounded surface with a shadow of [elevation]. */
@Composable
fun AppSurface(
    modifier: Modifier = Modifier,
    elevation: Dp = 2.dp,
    color: Color = MaterialTheme.colorScheme.surface,
    content: @Composable () -> Unit,
) {
    // shadowElevation only draws a shadow. tonalElevation keeps its default, so the colour is not
    // tinted by elevation.
    Surface(modifier = modifier, shape = MaterialTheme.shapes.medium, color = color, shadowElevation = elevation, content = content)
}

/** The "follow the device theme" switch row. */
@Composable
fun AutomaticDevicelToggleItem(
    title: String,
    description: String,
    isAutomatic: Boolean,
    onToggled: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    testTag: String? = null,
) {
    SwitchRow(title = title, subtitle = description, checked = isAutomatic, onToggled = onToggled, modifier = modifier, tag = testTag)
}
