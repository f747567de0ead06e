/*
 * Draws a check icon inside a filled circle: the caller's modifier gains a clip, a 24 dp size, the
 * theme's primaryVariant background and 5 dp padding. Because the padding follows the background,
 * the colour fills the whole 24 dp while the icon shrinks to the inner 14 dp.
 */
package app.design.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.seldara.cosmicrewards.R

@Composable
fun CircularCheck(modifier: Modifier = Modifier) {
    // Clipping to the circle shape comes first in the chain, before the other modifiers
    // wrap it.
    val checkModifier = modifier
        .clip(CircleShape)
        .size(24.dp)
        .background(MaterialTheme.colors.primaryVariant)
        .padding(5.dp)
    // The content description is null, so accessibility services skip the icon.
    Image(painterResource(R.drawable.ic_check), null, checkModifier)
}
