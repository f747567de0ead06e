/*
 * Derives a lower-emphasis content colour from the theme's onSurface colour.
 */
package app.ui.theme

import androidx.compose.material.Colors
import androidx.compose.material.ContentAlpha
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Text and dividers of lesser weight: the content colour at medium emphasis. */
val Colors.subtleContent: Color
    @Composable get() = onSurface.copy(alpha = ContentAlpha.medium)
