/*
 * Draws a small round gray close button that calls onDismissRequest when tapped.
 */
package app.design.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.seldara.cosmicrewards.R

@Composable
fun CloseIcon(onDismissRequest: () -> Unit, modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(R.drawable.ic_close),
        contentDescription = null,
        modifier = modifier
            .padding(16.dp)
            .clip(shape = CircleShape)
            .background(Color(0xFFD9D9D9))
            .padding(10.dp)
            .size(12.dp)
            .clickable(
                onClick = onDismissRequest,
            ),
    )
}
