/*
 * Draws the cap-reached banner scaled to full width, in one of two ways. From a URL, Coil's
 * AsyncImage loads it and the cap type's name serves as its description. From a drawable resource,
 * it is drawn with no description.
 */
package app.design.banner

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.rewards.CapReachedType
import coil.compose.AsyncImage

/** The cap-reached banner from a remote image. */
@Composable
fun CapReachedImage(url: String, modifier: Modifier = Modifier, type: CapReachedType) {
    AsyncImage(model = url, contentDescription = type.name, modifier = modifier, contentScale = ContentScale.FillWidth)
}

/** The cap-reached banner from the app's own art. */
@Composable
fun CapReachedImage(imgRes: Int, modifier: Modifier = Modifier) {
    Image(painter = painterResource(imgRes), contentDescription = null, modifier = modifier, contentScale = ContentScale.FillWidth)
}
