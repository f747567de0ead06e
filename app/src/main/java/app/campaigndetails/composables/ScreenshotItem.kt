/*
 * Indexed lazy-list item that loads one screenshot by URL into a 180 by 320 dp image, cropped to
 * fill and clipped to the theme's medium shape. The index supplied by the list picks the
 * screenshot and also builds the test tag.
 */
package app.campaigndetails.composables

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material.MaterialTheme
import image.RemoteImage

internal class ScreenshotItem(
    private val screenshots: List<GameDetails.Screenshot>
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // An index outside screenshots throws IndexOutOfBoundsException, so the list's item count
        // must not exceed screenshots.size.
        val screenshot = screenshots[index]
        RemoteImage(
            model = screenshot.url,
            contentDescription = stringResource(R.string.game_screenshot),
            modifier = Modifier
                .width(width = 180.dp)
                .height(height = 320.dp)
                .clip(shape = MaterialTheme.shapes.medium)
                .testTag(
                    tag = "game_screenshot_index_" + index
                ),
            contentScale = ContentScale.Crop
        )
    }
}
