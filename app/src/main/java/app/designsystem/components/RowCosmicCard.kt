package app.designsystem.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The row card (app.design.component) under the package and parameter names OverlayMessage imports:
 * elevation is the card's borderWidth (CosmicCard turns it into the Surface's elevation), contentPadding
 * its padding, contentAlignment its vertical alignment.
 */
@Composable
fun RowCosmicCard(
    modifier: Modifier = Modifier,
    elevation: Dp = 5.dp,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    contentAlignment: Alignment.Vertical = Alignment.CenterVertically,
    shape: Shape = MaterialTheme.shapes.medium,
    content: @Composable RowScope.() -> Unit,
) = app.design.component.RowCosmicCard(
    modifier = modifier,
    borderWidth = elevation,
    padding = contentPadding,
    shape = shape,
    verticalAlignment = contentAlignment,
    content = content,
)
