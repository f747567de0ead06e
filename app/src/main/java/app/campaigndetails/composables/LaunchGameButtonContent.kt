/*
 * Supplies the primary launch button as content for an AnimatedVisibility block, padded 16dp
 * horizontally and 20dp vertically, and passes the sheet state and event callback to it unchanged.
 */
package app.campaigndetails.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The button only learns whether progress is null; the progress number itself is never passed to
 * it.
 */
internal class LaunchGameButtonContent(
    private val progress: Float?,
    private val detailsState: DetailsSheetState,
    private val onEvent: (UiEvent) -> Unit
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // The countdown shows only when progress is null. Any progress value, even 0f, hides it.
        showLaunchGamePrimaryButton(
            detailsState = detailsState,
            onEvent = onEvent,
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 20.dp
            ),
            displayCountdown = progress == null
        )
    }
}
