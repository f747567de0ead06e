/*
 * Adds goal styling to the Material 3 scheme and typography. It supplies default-angle secondary
 * and warning gradients, a bold small tag style with a near-black text colour, and a translucent
 * black band for link strips.
 */
package theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import app.ui.theme.buildSecondaryGradient
import app.ui.theme.buildWarningGradient

/** The repeatable goals' gradients: the app's secondary and warning gradients at their default angle. */
fun ColorScheme.buildSecondaryGradientDefault(): Brush = buildSecondaryGradient()
fun ColorScheme.buildWarningGradientDefault(): Brush = buildWarningGradient()

/** A goal's tag: small bold label text, dark on its white pill. */
val Typography.goalTagStyle: TextStyle get() = labelSmall.copy(fontWeight = FontWeight.Bold)
/**
 * A fixed colour, not taken from the scheme, so it is the same in dark and light themes.
 */
val goalTagTextColor: Color = Color(0xFF1E1E1E)

/** The strip under a goal that holds its links: a darker band over the gradient. */
val ColorScheme.linkBackground: Color get() = Color.Black.copy(alpha = 0.2f)
