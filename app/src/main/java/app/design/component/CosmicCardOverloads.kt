/*
 * Adds overloads of the column, row and plain cards, plus a stardust-amount wrapper, that
 * translate their own parameters and forward to the main composables. A call reaches these only
 * when it passes the leading cornerRadius, elevation or backgroundColor argument. Each forwarding
 * call leaves that argument out, so it resolves to the main card instead of looping back here. The
 * row overload keeps only the vertical bias of a BiasAlignment: Alignment.BottomEnd (biases 1 and
 * 1) becomes BiasAlignment.Vertical(1f), which is bottom alignment. An Alignment that is not a
 * BiasAlignment falls back to CenterVertically.
 */
package app.design.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/*
 * The cards under the parameter names some callers use (GameLevel, InstallationVerificationComponent):
 * a corner radius for the shape, and elevation for what CosmicCard calls borderWidth (it becomes the
 * Surface's elevation). The radius and elevation have no default, so calls without them keep
 * resolving to the cards in CosmicCardComponents.kt.
 */

@Composable
fun ColumnCosmicCard(
    cornerRadius: Dp,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    color: Color = MaterialTheme.colors.surface,
    content: @Composable ColumnScope.() -> Unit,
) = ColumnCosmicCard(
    modifier = modifier,
    padding = padding,
    verticalArrangement = verticalArrangement,
    horizontalAlignment = horizontalAlignment,
    color = color,
    shape = RoundedCornerShape(cornerRadius),
    content = content,
)

/**
 * Elevation is forwarded as borderWidth. No arrangement or alignment is forwarded, so this column
 * card takes the main card's defaults for them, and its shape defaults to the theme's medium shape
 * rather than a rounded corner built from a radius.
 */
@Composable
fun ColumnCosmicCard(
    elevation: Dp,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(0.dp),
    color: Color = MaterialTheme.colors.surface,
    shape: Shape = MaterialTheme.shapes.medium,
    content: @Composable ColumnScope.() -> Unit,
) = ColumnCosmicCard(
    modifier = modifier,
    padding = padding,
    borderWidth = elevation,
    color = color,
    shape = shape,
    content = content,
)

/** The row card aligned by a two-way Alignment: its vertical part places the children. */
@Composable
fun RowCosmicCard(
    elevation: Dp,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(0.dp),
    color: Color = MaterialTheme.colors.surface,
    shape: Shape = MaterialTheme.shapes.medium,
    contentAlignment: Alignment = Alignment.CenterStart,
    content: @Composable RowScope.() -> Unit,
) = RowCosmicCard(
    modifier = modifier,
    borderWidth = elevation,
    padding = padding,
    color = color,
    shape = shape,
    verticalAlignment = (contentAlignment as? BiasAlignment)?.let { BiasAlignment.Vertical(it.verticalBias) }
        ?: Alignment.CenterVertically,
    content = content,
)

/** A stardust amount: the amount followed by the stardust icon (StardustText). */
@Composable
fun StardustAmount(amount: String, modifier: Modifier = Modifier) = StardustText(text = amount, modifier = modifier)

/** CosmicCard with its colour named backgroundColor (ChallengesBanner). */
@Composable
fun CosmicCard(
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) = CosmicCard(modifier = modifier, color = backgroundColor, content = content)
