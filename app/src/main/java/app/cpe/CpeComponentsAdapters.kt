/*
 * Supplies extension functions and a composable wrapper under the exact names the challenges
 * banner calls. Each extension returns a fixed Material 3 value: vertical centring, three text
 * styles or two colours. The wrapper only renames the pill's text parameter to name and forwards
 * both arguments.
 */
package app.cpe

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/*
 * ChallengesBanner (CpeComponents.kt) calls library members by the short names a shrinker gave
 * them; these give the names the same plain values as the partial-mission dialog's adapters
 * (app/dialog2/PartialMissionCompletedAdapters.kt), whose challenges card the banner resembles.
 */
internal fun Alignment.Companion.i(): Alignment.Vertical = CenterVertically

/**
 * The same short name on Typography, ColorScheme and Alignment.Companion resolves by receiver. So
 * i() means a text style, a colour or an alignment depending on what it is called on.
 */
internal fun Typography.i(): TextStyle = titleMedium
internal fun Typography.d(): TextStyle = labelMedium
internal fun Typography.b(): TextStyle = bodySmall

internal fun ColorScheme.i(): Color = onSurface
internal fun ColorScheme.n(): Color = secondaryContainer

/** The pill (app.design.component.CosmicPill) with its text named name, as ChallengesBanner calls it. */
@Composable
internal fun CosmicPill(name: String, modifier: Modifier = Modifier) =
    app.design.component.CosmicPill(text = name, modifier = modifier)
