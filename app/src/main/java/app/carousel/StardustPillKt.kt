/*
 * Draws a rounded pill that holds a leading icon, a value string and a trailing forward arrow, all
 * tinted white over the caller's background brush. The caller's modifier comes first, followed by
 * the clip, the background and the inner padding. In that order the brush fills only the clipped
 * shape, and the padding sits inside it.
 */
package app.carousel

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.seldara.cosmicrewards.R

@Composable
fun StardustPill(
    value: String,
    background: Brush,
    @DrawableRes iconRes: Int,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(36.dp))
            .background(background)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(space = 4.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription marks this icon as decorative for accessibility services.
        Icon(
            painter = painterResource(id = iconRes),
            tint = Color.White,
            contentDescription = null
        )

        Text(
            text = value,
            style = MaterialTheme.typography.body1.copy(color = Color.White)
        )

        Icon(
            painter = painterResource(id = R.drawable.round_arrow_forward_24),
            contentDescription = "",
            tint = Color.White
        )
    }
}
