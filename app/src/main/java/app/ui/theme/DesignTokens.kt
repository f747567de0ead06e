/*
 * Extra colour roles on the Material 3 scheme, each taken from a colour the scheme already
 * provides.
 */
package app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

/**
 * Colours the design components name that the scheme itself lacks.
 */
val ColorScheme.inactiveIndicator: Color get() = onTertiaryColor()

val ColorScheme.failedIconTint: Color get() = error
