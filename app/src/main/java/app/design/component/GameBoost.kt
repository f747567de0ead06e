/*
 * Draws a labelled five-icon boost meter in a row: the text, a 4dp gap, then five copies of one
 * drawable tinted by level. The `alpha` parameter fades the label and every icon together, so a
 * caller can dim the whole meter.
 */
package app.design.component

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.theme.primaryColor
import com.seldara.cosmicrewards.R

@Composable
fun GameBoost(
    text: String,
    level: Int,
    modifier: Modifier = Modifier,
    alpha: Float = 1f
) {
    Row(
        modifier = modifier
    ) {
        Text(
            text,
            style = MaterialTheme.typography.body2.copy(
                color = MaterialTheme.colors.onSurface.copy(alpha)
            )
        )
        Spacer(Modifier.width(4.dp))
        // Five boost icons; those up to the level get their own color, the rest the theme color
        repeat(5) {
            Icon(
                painter = painterResource(id = R.drawable.boost_icon_3),
                contentDescription = "",
                modifier = Modifier.align(Alignment.CenterVertically).padding(end = 2.dp),
                tint = if (it + 1 > level) {
                    androidx.compose.material3.MaterialTheme.colorScheme.primaryColor()
                } else {
                    // Each lit position has its own fixed colour. Because `it + 1` only runs from
                    // 1 to 5, the else branch is never taken.
                    when (it + 1) {
                        1 -> Color(0xFFC86C4F)
                        2 -> Color(0xFFC76A52)
                        3 -> Color(0xFFB95772)
                        4 -> Color(0xFFAB4295)
                        5 -> Color(0xFFA032AE)
                        else -> Color(0xFFC86C4F)
                    }
                }.copy(alpha),
            )
        }

    }
}
