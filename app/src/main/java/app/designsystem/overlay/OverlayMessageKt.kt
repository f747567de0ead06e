/*
 * Shows a short message in a rounded card, with an icon on the left and, to its right, a column
 * holding one uppercase text line per entry of messageLines. The card has zero elevation and 45dp
 * corners, so it reads as a pill at small heights. Text style comes from TypographyDefaults.body
 * applied to the current MaterialTheme typography.
 */
package app.designsystem.overlay

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.designsystem.components.RowCosmicCard
import app.ui.theme.TypographyDefaults

@Composable
fun OverlayMessage(
    iconRes: Int,
    messageLines: List<String>,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier goes only to the card, while the inner elements each start from a
    // fresh Modifier.
    RowCosmicCard(
        modifier = modifier,
        elevation = 0.dp,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.CenterVertically,
        shape = RoundedCornerShape(45.dp),
    ) {
        Image(
            modifier = Modifier.size(24.dp),
            painter = painterResource(iconRes),
            contentDescription = null,
        )
        // A fixed 10dp gap separates the 24dp icon from the text column.
        Spacer(modifier = Modifier.width(10.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // An empty list leaves only the icon and the gap. Otherwise each entry is uppercased
            // on its own and stacked from top to bottom, so listOf("Level", "up") shows LEVEL
            // above UP.
            messageLines.forEach {
                Text(
                    text = it.uppercase(),
                    style = TypographyDefaults.body(MaterialTheme.typography)
                )
            }
        }
    }
}
