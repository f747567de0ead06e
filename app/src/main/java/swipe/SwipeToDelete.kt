/*
 * Wraps content in a Material SwipeToDismiss row that reacts only to an end-to-start swipe and
 * calls the configured delete action when that swipe completes. The config supplies the colours,
 * icon, shape, fade alpha and whether swiping is allowed at all. The dismiss state never settles
 * in the dismissed position, so the row always springs back and removing the item is left to the
 * caller's onDelete.
 */
package swipe

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** How a swipe-to-delete row looks and what a completed swipe does. */
data class SwipeToDeleteConfig(
    val fadeOutAlpha: Float,
    val icon: ImageVector,
    val backgroundColor: Color,
    val contentColor: Color,
    val hintColor: Color,
    val shape: Shape = RoundedCornerShape(0.dp),
    val enabled: Boolean = true,
    val onDelete: () -> Unit,
)

/** A row that is deleted by swiping it from end to start; the hint tints the first row's edge. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwipeToDeleteItem(
    config: SwipeToDeleteConfig,
    showHint: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    /**
     * rememberUpdatedState keeps the newest onDelete for the dismiss callback, which is remembered
     * once and would otherwise keep calling the first lambda it saw.
     */
    val onDelete by rememberUpdatedState(config.onDelete)
    /**
     * Returning false rejects every state change, so after a full swipe the row animates back to
     * its default position; only DismissedToStart triggers onDelete.
     */
    val dismissState = rememberDismissState(confirmStateChange = { value ->
        if (value == DismissValue.DismissedToStart) onDelete()
        false
    })
    /**
     * With enabled false the direction set is empty and no swipe is possible; while the row is
     * dragged by any amount, the content is drawn at fadeOutAlpha instead of fully opaque.
     */
    SwipeToDismiss(
        state = dismissState,
        modifier = modifier,
        directions = if (config.enabled) setOf(DismissDirection.EndToStart) else emptySet(),
        background = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(config.shape)
                    .background(if (showHint) config.hintColor else config.backgroundColor)
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The icon is decorative, with no content description, and sits at the end edge
                // that the swipe uncovers.
                Icon(imageVector = config.icon, contentDescription = null, tint = config.contentColor)
            }
        },
        dismissContent = {
            Box(modifier = Modifier.alpha(if (dismissState.offset.value != 0f) config.fadeOutAlpha else 1f)) { content() }
        }
    )
}
