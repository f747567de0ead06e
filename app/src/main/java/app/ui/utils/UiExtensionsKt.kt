/*
 * Compose helpers for drawing a dashed rounded border and for size and unit conversions that read
 * composition locals, so each must run during composition. The border converts its dp sizes to
 * pixels with the current density and draws behind the content on every frame, while the remaining
 * helpers map screen size, theme and density to window size classes, dp values, colors and pixels.
 */
package app.ui.utils

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.designsystem.utils.WindowHeightSizeClass
import app.designsystem.utils.WindowSizeClass

@Composable
internal fun Modifier.dashedBorder(
    color: Color,
    strokeWidth: Dp,
    cornerRadius: Dp = 8.dp,
    dashOn: Float = 10f,
    dashGap: Float = 10f,
): Modifier {
    val density = LocalDensity.current

    // Cached per density and width so recomposition reuses the pixel value, e.g. 2.dp at density
    // 2.5 gives 5f.
    val strokeWidthPx = remember(density, strokeWidth) {
        with(density) { strokeWidth.toPx() }
    }
    val cornerRadiusPx = remember(density, cornerRadius) {
        with(density) { cornerRadius.toPx() }
    }
    // Dash lengths are raw pixels, not dp, so 10f on and 10f off means ten pixels each at any
    // density.
    val stroke = Stroke(
        width = strokeWidthPx,
        pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashOn, dashGap)),
    )

    // drawBehind paints beneath the modified content and spans the full drawn size on each draw
    // pass.
    return this.drawBehind {
        drawRoundRect(
            color = color,
            cornerRadius = CornerRadius(cornerRadiusPx),
            style = stroke,
        )
    }
}

@Composable
fun WindowSizeClass.Companion.fromScreenSize(): WindowSizeClass {
    val configuration = LocalConfiguration.current
    // Sizes come from the whole screen in the configuration, not from the current window bounds.
    return fromSize(
        windowSize = DpSize(
            configuration.screenWidthDp.dp,
            configuration.screenHeightDp.dp,
        ),
    )
}

/**
 * True only for Compact or Small heights.
 */
val WindowHeightSizeClass.isDefaultTheme
    get() = this == WindowHeightSizeClass.Compact || this == WindowHeightSizeClass.Small

@Suppress("MagicNumber")
@Composable
fun Dp.orZeroIfDarkTheme(): Dp =
    when {
        // Reads the system dark setting, giving zero in dark theme and the receiver otherwise.
        isSystemInDarkTheme() -> 0.dp
        else -> this
    }

/**
 * The Long's bits are used as Compose's packed color value.
 */
fun Long.toColorInt() = Color(this.toULong())

@Composable
fun Dp.toPx() = with(LocalDensity.current) { roundToPx() }

@Composable
fun TextUnit.toPx() = with(LocalDensity.current) { roundToPx() }
