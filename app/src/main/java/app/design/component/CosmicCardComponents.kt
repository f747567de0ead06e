package app.design.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The app's cards: a surface with rounded corners holding a row of content. */
object CosmicCardComponents {
    @Composable
    fun RowCosmicCard(
        modifier: Modifier = Modifier,
        elevation: Dp = 1.dp,
        padding: PaddingValues = PaddingValues(0.dp),
        color: Color = MaterialTheme.colors.surface,
        shape: Shape = RoundedCornerShape(16.dp),
        verticalAlignment: Alignment.Vertical = Alignment.Top,
        content: @Composable RowScope.() -> Unit,
    ) {
        Card(modifier = modifier, shape = shape, backgroundColor = color, elevation = elevation) {
            Row(modifier = Modifier.padding(padding), verticalAlignment = verticalAlignment, content = content)
        }
    }
}
