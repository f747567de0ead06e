/*
 * Draws a 132dp circular, clickable avatar loaded with Coil, falling back to a placeholder
 * drawable when the URL is null. It can overlay a 35dp badge in the top-end corner. The badge is a
 * check icon when showIcon is set, otherwise a stars icon picked for dark or light theme.
 */
package app.ui.avatar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.seldara.cosmicrewards.R
import coil.compose.AsyncImage

@Composable
fun AvatarItem(
    url: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shouldAnimate: Boolean = false,
    showIcon: Boolean = false,
    whiteStroke: Dp = 0.dp,
    isDarkMode: Boolean = isSystemInDarkTheme()
) {
    Box(modifier.wrapContentSize(), contentAlignment = Alignment.TopEnd) {
        // Modifier order matters: the border surrounds a 1dp inset, and the clip makes both the
        // white background and the click ripple circular, so transparent image pixels show white
        // inside the circle.
        AsyncImage(
            model = url ?: R.drawable.profile_placeholder,
            contentDescription = null,
            modifier = Modifier
                .size(132.dp)
                .border(whiteStroke, MaterialTheme.colorScheme.surface, CircleShape)
                .padding(1.dp)
                .clip(CircleShape)
                .background(Color.White)
                .clickable(onClick = onClick)
        )
        // Either flag shows the badge, but only showIcon decides which icon: true gives the check,
        // so shouldAnimate alone yields the stars.
        if (shouldAnimate || showIcon) {
            // Icon choice is fixed at first composition
            val starsIcon = remember { if (isDarkMode) R.drawable.stars_icon_dark else R.drawable.stars_icon_light }
            val checkIcon = remember { if (isDarkMode) R.drawable.ic_check else R.drawable.ic_check }
            Image(
                painter = painterResource(if (showIcon) checkIcon else starsIcon),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 5.dp)
                    .size(35.dp)
            )
        }
    }
}
