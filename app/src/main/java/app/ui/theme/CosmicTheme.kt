/*
 * Wraps app content in a Material 3 theme chosen by the dark-mode flag, then nests a Material 2
 * theme for typography. The flag picks between two schemes built once from the palette functions.
 * The same flag drives getRippleConfiguration, which runs inside the Material 3 theme so
 * MaterialTheme.colorScheme is the chosen scheme.
 */
package app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.Shapes
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The twelve arguments are positional and fill darkColorScheme's first twelve parameters in order,
 * starting with primary. Every later slot keeps the library default, so reordering this list swaps
 * colour roles.
 */
private val darkScheme = darkColorScheme(
    softPink(),
    lightPurple(),
    secondaryGray(),
    accentYellow(),
    lightOutline(),
    tertiaryColor(),
    lightGray(),
    deepGreen(),
    paleBlue(),
    darkBlue(),
    peachTone(),
    whiteTint()
)

private val lightScheme = lightColorScheme(
    bluePrimary(),
    primaryBlue(),
    accentPink(),
    errorColor(),
    mediumOutline(),
    backgroundColor(),
    mediumGray(),
    blackTone(),
    cyanBlue(),
    lavender(),
    creamTone(),
    whiteTint()
)

@Composable
fun CosmicTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {

    // Only the small, medium and large shapes are set, so the other shape sizes keep their
    // Material defaults.
    MaterialTheme(
        colorScheme = if (darkTheme) darkScheme else lightScheme,
        shapes = Shapes(
            small = RoundedCornerShape(8.dp),
            medium = RoundedCornerShape(16.dp),
            large = RoundedCornerShape(24.dp)
        ),
        ) {
        CompositionLocalProvider(
            LocalRippleConfiguration provides getRippleConfiguration(darkTheme),
        ) {
            // The screens' text styles (h1..caption) come from the Material typography.
            androidx.compose.material.MaterialTheme(typography = typography, content = content)
        }
    }
}

@Composable
private fun buildRippleConfiguration(
    color: Color = Color.Unspecified
): RippleConfiguration {
    // All four state alphas are 1, so the ripple draws its colour at full opacity in every
    // interaction state.
    return RippleConfiguration(
        color = color, rippleAlpha = RippleAlpha(1f, 1f, 1f, 1f)
    )
}

@Composable
fun getRippleConfiguration(enabled: Boolean): RippleConfiguration {
    // The flag is the theme's darkTheme value: dark mode uses onSurfaceVariant() and light mode
    // uses disabledColor(). Both are fixed colours whatever the scheme.
    return if (enabled) {
        buildRippleConfiguration(
            color = MaterialTheme.colorScheme.onSurfaceVariant()
        )
    } else {
        buildRippleConfiguration(
            color = MaterialTheme.colorScheme.disabledColor()
        )

    }
}
