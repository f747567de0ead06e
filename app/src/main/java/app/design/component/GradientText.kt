/*
 * Draws one line of text with a horizontal gradient strip painted over it, fading from transparent
 * to the given color. The outer Box is as wide as the unwrapped text, and the strip fills that
 * width, so the gradient always spans the text exactly.
 */
package app.design.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Box takes the height of its tallest child, so with the default 40.dp the component is at least
 * 40dp tall even when the text is shorter.
 */
@Composable
fun GradientText(
    text: String,
    modifier: Modifier = Modifier,
    height: Dp = 40.dp,
    color: Color = MaterialTheme.colorScheme.primary,
    style: TextStyle = LocalTextStyle.current,
) = Box(modifier = modifier
    .width(IntrinsicSize.Min)
) {
    // This is drawn first so the strip paints over it. With softWrap off and maxLines 1, the Min
    // intrinsic width equals the full line width.
    Text(
        text = text,
        softWrap = false,
        maxLines = 1,
        style = style.copy(color = contentColorFor(color))
    )
    // Gradient strip laid over the text, fading from transparent into the given color
    Box(
        modifier = Modifier
            .height(height)
            .fillMaxWidth()
            .align(Alignment.Center)
            .background(Brush.horizontalGradient(listOf(Color.Transparent, color)))
    )
}
