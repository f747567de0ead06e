/*
 * Defines the app's fixed colour palette and the gradient brushes built from it for Compose.
 * Private colour values are returned by receiverless accessor functions, which the theme file
 * passes into its dark and light Material colour schemes. The ColorScheme extension functions and
 * properties return hard-coded colours and never read the receiver, so they give the same result
 * under either scheme. The build…Gradient functions combine pairs of those extension colours into
 * Brushes. LineDirection.Horizontal gives a top-to-bottom gradient, and LineDirection.Angled gives
 * a linear gradient whose end point comes from the tangent of the angle.
 */
package app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Colours are ARGB longs, so a leading FF makes each one fully opaque. Some private names here
 * hold the same value, such as darkGreen and forestGreen, and outside this file each is reached
 * only through the accessor functions below.
 */
private val darkGreen = Color(0xFF121212)
/**
 * Unlike its neighbours this is the library constant Color.Black. It is what backgroundColor()
 * returns, while the blackTone() function further down returns snowWhite.
 */
private val blackTone = Color.Black

private val deepIndigo = Color(0xFFFAF8FF)
private val paleLavender = Color(0xFFEEEEEE)
private val slateGray = Color(0xFF3D3D3D)
private val navyBlue = Color(0xFF2D2D2D)
private val mistWhite = Color(0xFFE6E6E6)
private val softYellow = Color(0xFFE59C87)
private val softLilac = Color(0xFFE2E2E2)

private val forestGreen = Color(0xFF121212)

private val pureWhite = Color(0xFFFFFFFF)
private val blueGray = Color(0xFF6027DF)

private val lightLavender = Color(0xFFC86C4F)
private val lightPink = Color(0xFFD08FBE)

private val skyBlue = Color(0xFFAC4492)
/**
 * Same value as skyBlue, so primaryBlue() and cyanBlue() return equal colours.
 */
private val lightBlue = Color(0xFFAC4492)
private val pearlGray = Color(0xFFE27D80)
private val ivoryCream = Color(0xFFD24242)
private val blushPink = Color(0xFFE0E0E0)
/**
 * Same value as pureWhite, so blackTone() and whiteTint() return equal colours.
 */
private val snowWhite = Color(0xFFFFFFFF)

private val tealBlue = Color(0xFF1E1E1E)
private val midnightBlue = Color(0xFF2D2D2D)
private val paleGreen = Color(0xFFB599EF)


// Метод для создания градиента
fun ColorScheme.primaryGradient(): Brush {
    // The three stops sit evenly at 0, 0.5 and 1 over the full drawn height. Because the last two
    // are equal, the first colour blends into the second over the top half and the bottom half is
    // solid.
    return Brush.verticalGradient(
        listOf(
            Color(0xFFEF7819),
            Color(0xFFCA3737),
            Color(0xFFCA3737),
        )
    )
}

// Метод для создания градиента
fun ColorScheme.buildPrimaryGradient(type: LineDirection = LineDirection.Angled(106.38)): Brush {
    // The when is the return value, so it must cover every LineDirection, and these two branches
    // do.
    return when (type) {
        is LineDirection.Angled -> {
            // Subtracting 90 measures the angle from the vertical. With the default 106.38 the
            // argument is 16.38 degrees, whose tangent is about 0.294, so the default line runs
            // from (0, -100) to (750, 293.9). At 90 degrees the tangent is 0 and the end lies on
            // the x axis. Near 180 degrees the tangent grows without bound.
            val angle = Math.toRadians(type.angleDegrees - 90)
            // Start and end are pixel positions in the drawing area, and outside that segment the
            // edge colours extend under the default clamp tile mode. A caller's offsetStart or
            // offsetEnd replaces its default independently of the other.
            Brush.linearGradient(
                listOf(onSurfaceColor(), outlineDim()), start = type.offsetStart ?: Offset(0f, -100f),
                end = type.offsetEnd ?: Offset(
                    1.500f * 500f,
                    kotlin.math.tan(angle).toFloat() * 1000f
                )           )
        }

        // This case ignores the angle and both offsets and spreads the two colours from top to
        // bottom over the full height.
        LineDirection.Horizontal -> {
            Brush.verticalGradient(
                listOf(
                    onSurfaceColor(),
                    outlineDim()
                )
            )
        }
    }
}

// Метод для создания градиента
fun ColorScheme.buildSecondaryGradient(type: LineDirection = LineDirection.Angled(106.38)): Brush {
    return when (type) {
        is LineDirection.Angled -> {
            // Uses the same angle maths as buildPrimaryGradient. At the default angle the line
            // runs from (0, -300) to (1150, 293.9).
            val angle = Math.toRadians(type.angleDegrees - 90)
            Brush.linearGradient(
                listOf(
                    outlineColor(),
                    surfaceTint()
                ), start = type.offsetStart ?: Offset(0f, -300f),
                end = type.offsetEnd ?: Offset(
                    500f * 2.300f,
                    kotlin.math.tan(angle).toFloat() * 1000f
                )           )
        }

        LineDirection.Horizontal -> {
            Brush.verticalGradient(
                listOf(
                    outlineColor(),
                    surfaceTint()
                )
            )
        }
    }
}

// Метод для создания градиента
fun ColorScheme.buildTertiaryGradient(type: LineDirection): Brush {

    // There is no default argument, so every call names a direction. The Angled branch reads only
    // angleDegrees: its colours and start point are fixed and any offsetStart or offsetEnd is
    // ignored. The Horizontal branch uses the same colour pair as buildInfoGradient.
    return when (type) {
        is LineDirection.Angled -> {
            // The end's y factor here is 500, so an angle of 106.38 gives an end of about (1200,
            // 147).
            val angle = Math.toRadians(type.angleDegrees - 90)
            Brush.linearGradient(
                listOf(Color(0xFF2E0096), Color(0xFFC638FE)), start = Offset(100f, -100f),
                end = Offset(
                    500f * 2.4f,
                    kotlin.math.tan(angle).toFloat() * 500f
                )
            )
        }

        LineDirection.Horizontal -> {
            return Brush.verticalGradient(
                listOf(
                    outlineVariant(),
                    surfaceContainer()
                )
            )
        }
    }
}

// Метод для создания градиента
fun ColorScheme.headerGradient(): Brush {
    // Fixed two-colour gradient from left to right across the full width. Like primaryGradient, it
    // takes no direction.
    return Brush.horizontalGradient(listOf(Color(0xFF1C0354), Color(0xFF04000D)))
}

// Метод для создания градиента
fun ColorScheme.buildSurfaceGradient(type: LineDirection = LineDirection.Angled(106.38)): Brush {

    return when (type) {
        is LineDirection.Angled -> {
            // At the default angle the line runs from (400, -100) to (1000, 147).
            val angle = Math.toRadians(type.angleDegrees - 90)
            Brush.linearGradient(
                listOf(primaryColor(), onPrimaryColor()), start = type.offsetStart ?: Offset(400f, -100f),
                end = type.offsetEnd ?: Offset(
                    2.000f * 500f,
                    kotlin.math.tan(angle).toFloat() * 500f
                )           )
        }


        LineDirection.Horizontal -> {
            Brush.verticalGradient(
                listOf(
                    primaryColor(),
                    onPrimaryColor()
                )
            )
        }
    }
}

// Метод для создания градиента
fun ColorScheme.successGradient(): Brush {
    // The first two stops are equal, so the top half is solid and the blend into the third colour
    // happens over the bottom half, the reverse of primaryGradient.
    return Brush.verticalGradient(
        listOf(
            Color(0xFFFF1E1E),
            Color(0xFFFF1E1E),
            Color(0xFFFF7D04),
        )
    )
}

// Метод для создания градиента
fun ColorScheme.buildWarningGradient(type: LineDirection = LineDirection.Angled(106.38)): Brush {

    return when (type) {
        is LineDirection.Angled -> {
            // By default the line runs from (100, -100) to (700, 147). secondaryContainer and
            // primaryContainer hold the same fixed values as onPrimaryColor and primaryColor, so
            // this brush shows buildSurfaceGradient's two colours in reverse order.
            val angle = Math.toRadians(type.angleDegrees - 90)
            Brush.linearGradient(
                listOf(secondaryContainer(), primaryContainer()), start = type.offsetStart ?: Offset(100f, -100f),
                end = type.offsetEnd ?: Offset(
                    500f * 1.400f,
                    kotlin.math.tan(angle).toFloat() * 500f
                )           )
        }

        LineDirection.Horizontal -> {
            Brush.verticalGradient(
                listOf(
                    secondaryContainer(),
                    primaryContainer()
                )
            )
        }
    }
}

// Метод для создания градиента
fun ColorScheme.buildInfoGradient(type: LineDirection = LineDirection.Angled(106.38)): Brush {

    return when (type) {
        is LineDirection.Angled -> {
            // Defaults give (100, -100) to (1200, 147), the same geometry buildTertiaryGradient
            // fixes, but here the offsets can replace it.
            val angle = Math.toRadians(type.angleDegrees - 90)
            Brush.linearGradient(
                listOf(outlineVariant(), surfaceContainer()), start = type.offsetStart ?: Offset(100f, -100f),
                end = type.offsetEnd ?: Offset(
                    500f * 2.4f,
                    kotlin.math.tan(angle).toFloat() * 500f
                )           )
        }

        LineDirection.Horizontal -> {
            Brush.verticalGradient(
                listOf(
                    outlineVariant(),
                    surfaceContainer()
                )
            )
        }
    }
}


/**
 * Each of these returns a constant and never reads the receiving ColorScheme. primaryColor and
 * primaryContainer are equal, and so are onPrimaryColor and secondaryContainer.
 */
fun ColorScheme.primaryColor(): Color { return Color(0xFF6027DF) }
fun ColorScheme.primaryContainer(): Color { return Color(0xFF6027DF) }
fun ColorScheme.onPrimaryColor(): Color { return Color(0xFF50A1E8) }
fun ColorScheme.secondaryContainer(): Color { return Color(0xFF50A1E8) }
fun ColorScheme.onSecondaryColor(): Color { return Color(0xFFFFFFFF) }
fun ColorScheme.outlineColor(): Color { return Color(0xFF7F1AE4) }
fun ColorScheme.outlineDim(): Color { return Color(0xFF9827C1) }
/**
 * The alpha byte 0x1A is 26 of 255, about 10% opacity, so this colour only tints what lies beneath
 * it. inverseOnSurface uses the same alpha.
 */
fun ColorScheme.scrimColor(): Color { return Color(0x1AB6527B) }
fun ColorScheme.surfaceDim(): Color { return Color(0xFFCACACA) }
fun ColorScheme.surfaceTint(): Color { return Color(0xFFEB5264) }
fun ColorScheme.surfaceBright(): Color { return Color(0xFFEEEEEE) }
fun ColorScheme.surfaceContainer(): Color { return Color(0xFFB2DA6C) }
fun ColorScheme.onBackgroundColor(): Color { return Color(0xFFD37C36) }
/**
 * Delegates to onBackgroundColor, so changing that value also changes the first colour of
 * buildPrimaryGradient.
 */
fun ColorScheme.onSurfaceColor(): Color { return onBackgroundColor() }
fun ColorScheme.onTertiaryColor(): Color { return Color(0xFF969696) }
fun ColorScheme.onErrorColor(): Color { return Color(0xFF616161) }
fun ColorScheme.disabledColor(): Color { return Color(0xFFF7F3FF) }
fun ColorScheme.outlineVariant(): Color { return Color(0xFF34AD95) }
fun ColorScheme.onSurfaceVariant(): Color { return Color(0xFF2D2D2D) }
fun ColorScheme.inverseSurface(): Color { return Color(0xFF342148) }
fun ColorScheme.inverseOnSurface(): Color { return Color(0x1AFFFFFF) }
/**
 * Same value as onTertiaryColor(), but exposed as a property, so it is read without parentheses.
 */
val ColorScheme.labelColor: Color get() = Color(0xFF969696)


/**
 * These receiverless functions return the private values above and feed the theme file's colour
 * schemes. A function's name need not match its value's name: primaryBlue returns lightBlue.
 */
fun primaryBlue(): Color {
    return lightBlue
}

fun accentPink(): Color {
    return paleLavender
}

fun secondaryGray(): Color {
    return slateGray
}

fun accentYellow(): Color {
    return softYellow
}

fun errorColor(): Color {
    return lightLavender
}

fun tertiaryColor(): Color {
    return tealBlue
}

fun backgroundColor(): Color {
    // Returns the private blackTone value, which is Color.Black.
    return blackTone
}

fun lightGray(): Color {
    return pearlGray
}

fun mediumGray(): Color {
    return ivoryCream
}

fun darkBlue(): Color {
    return blushPink
}

fun lavender(): Color {
    return navyBlue
}

fun deepGreen(): Color {
    return darkGreen
}

fun softPink(): Color {
    return paleGreen
}

fun lightOutline(): Color {
    return forestGreen
}

fun mediumOutline(): Color {
    return deepIndigo
}

fun lightPurple(): Color {
    return lightPink
}

fun cyanBlue(): Color {
    return skyBlue
}

fun paleBlue(): Color {
    return mistWhite
}

fun bluePrimary(): Color {
    return blueGray
}

fun peachTone(): Color {
    return softLilac
}

fun creamTone(): Color {
    return midnightBlue
}

fun whiteTint(): Color {
    return pureWhite
}

/**
 * Returns snowWhite, not the private blackTone value. Kotlin keeps function and property names
 * apart, so both can share the name blackTone.
 */
fun blackTone(): Color {
    return snowWhite
}

/** Theme colours in the call form the shimmer modifier (animatedlist) uses. */
object AppColors {
    fun onSurfaceVariant(colorScheme: ColorScheme): Color = colorScheme.onSurfaceVariant()
}

/** onErrorColor() read as a property, as solvivan/ComposableSingletons.kt reads it. */
val ColorScheme.onErrorColor: Color get() = onErrorColor()
