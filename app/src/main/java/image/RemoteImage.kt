/*
 * Passes its four arguments straight to Coil's AsyncImage, with ContentScale.Fit as the default
 * scale. Loading, caching and failure handling are all left to Coil.
 */
package image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/** An image loaded from [model] (a URL) by Coil, as the details screenshots (ScreenshotItem) draw theirs. */
@Composable
fun RemoteImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
) {
    AsyncImage(model = model, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)
}
