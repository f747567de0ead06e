/*
 * Builds card containers on a Material Surface. CosmicCard wraps content in a Surface, and
 * ColumnCosmicCard and RowCosmicCard delegate to it, then lay out their content in a padded Column
 * or Row. Modifier, colour, shape, border and borderWidth pass unchanged to CosmicCard, so all
 * three share one surface style.
 */
package app.design.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.utils.orZeroIfDarkTheme

@Composable
fun CosmicCard(
    modifier: Modifier = Modifier,
    borderWidth: Dp = 5.dp,
    color: Color = MaterialTheme.colors.surface,
    shape: Shape = MaterialTheme.shapes.medium,
    border: BorderStroke? = null,
    content: @Composable () -> Unit,
) {
    // Despite its name, borderWidth is not a stroke width: it becomes the Surface elevation after
    // orZeroIfDarkTheme. Any visible outline comes only from border, so the default null border
    // draws none.
    Surface(
        modifier = modifier,
        shape = shape,
        color = color,
        border = border,
        elevation = borderWidth.orZeroIfDarkTheme()
    ) {
        content()
    }
}

/**
 * Defaults place children from the top and start, with no padding.
 */
@Composable
fun ColumnCosmicCard(
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(0.dp),
    borderWidth: Dp = 5.dp,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    color: Color = MaterialTheme.colors.surface,
    shape: Shape = MaterialTheme.shapes.medium,
    border: BorderStroke? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    CosmicCard(
        modifier = modifier,
        borderWidth = borderWidth,
        color = color,
        shape = shape,
        border = border
    ) {
        // The padding sits on the Column inside the Surface, so it insets the children while the
        // shape and background keep the card's full size. For example, PaddingValues(8.dp) leaves
        // an 8 dp band of surface colour around the content.
        Column(
            modifier = Modifier.padding(padding),
            verticalArrangement = verticalArrangement,
            horizontalAlignment = horizontalAlignment
        ) {
            content()
        }
    }
}

/**
 * Children are vertically centred by default, unlike the column variant.
 */
@Composable
fun RowCosmicCard(
    modifier: Modifier = Modifier,
    borderWidth: Dp = 5.dp,
    padding: PaddingValues = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
    color: Color = MaterialTheme.colors.surface,
    shape: Shape = MaterialTheme.shapes.medium,
    border: BorderStroke? = null,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    content: @Composable RowScope.() -> Unit
) {
    CosmicCard(
        modifier = modifier,
        borderWidth = borderWidth,
        color = color,
        shape = shape,
        border = border
    ) {
        // The horizontal arrangement is fixed at Start, so callers cannot change it here; they can
        // only set vertical alignment and padding.
        Row(
            modifier = Modifier.padding(padding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = verticalAlignment
        ) {
            content()
        }
    }
}
