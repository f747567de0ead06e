/*
 * Shows a short label in uppercase on a horizontal gradient with 16 dp rounded corners. The
 * gradient and the text colour come from the Material 3 colour scheme, while the text style comes
 * from the Material 2 typography, so the pill reads from both themes.
 */
package app.design.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.LineDirection
import app.ui.theme.body
import app.ui.theme.buildSurfaceGradient
import app.ui.theme.scrimColor

@Composable
fun CosmicPill(
    text: String,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .background(
                brush = androidx.compose.material3.MaterialTheme.colorScheme.buildSurfaceGradient(
                    type = LineDirection.Horizontal
                ),
                shape = RoundedCornerShape(16.dp)
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Kotlin's uppercase is locale-independent, so "new" becomes "NEW" on every device; the
        // small padding sets the pill's size around the text.
        Text(
            text = text.uppercase(),
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            style = MaterialTheme.typography.body.copy(
                color = androidx.compose.material3.MaterialTheme.colorScheme.scrimColor()
            )
        )
    }
}
