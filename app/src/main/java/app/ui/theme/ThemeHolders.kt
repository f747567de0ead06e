/*
 * Each holder member only forwards to its matching extension, so both call styles always return
 * the same value. The progress-track getters and levelCaption likewise only rename values the
 * scheme and typography already provide.
 */
package app.ui.theme

import androidx.compose.material.Typography
import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/*
 * The extensions of TypographyDefaults.kt and CosmicColors.kt as some callers reach them: through the
 * file's class, with the receiver passed as the argument (TypographyDefaults.body(typography),
 * CosmicColors.disabledColor(colorScheme)) or, for the plain getters, as a property (CosmicColors.primaryBlue).
 */
object TypographyDefaults {
    /**
     * Takes the Material 2 Typography, not the Material 3 one that levelCaption below extends.
     */
    fun body(typography: Typography): TextStyle = typography.body
}

object CosmicColors {
    /**
     * This is a getter, so each read calls primaryBlue() again instead of storing a value.
     */
    val primaryBlue: Color get() = app.ui.theme.primaryBlue()

    fun disabledColor(colorScheme: ColorScheme): Color = colorScheme.disabledColor()
}

/** The progress bar's track: the app's dark-mode card purple, and its light lavender surface. */
val ColorScheme.darkProgressTrack: Color get() = inverseSurface()
val ColorScheme.lightProgressTrack: Color get() = disabledColor()

/** The small caption under a level's progress bar. */
val androidx.compose.material3.Typography.levelCaption: TextStyle get() = bodySmall
