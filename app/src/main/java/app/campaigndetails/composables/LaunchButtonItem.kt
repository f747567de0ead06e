/*
 * Lazy-list item that draws the game's secondary information and description position from the
 * sheet state, taking its bottom padding and opacity from that same state.
 */
package app.campaigndetails.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class LaunchButtonItem(
    private val detailsState: DetailsSheetState
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Keyed on isInstallable, so the padding is recomputed only when that flag changes, for
        // example from 24dp to 100dp when it turns true.
        val bottomPaddingForSecondaryInformation = remember(detailsState.isInstallable) {
            if (detailsState.isInstallable) 100.dp else 24.dp
        }
        showGameSecondaryInformation(
            details = detailsState.gameDetails,
            gameDescriptionPosition = detailsState.gameDescriptionPosition,
            modifier = Modifier.padding(bottom = bottomPaddingForSecondaryInformation),
            alpha = if (detailsState.ftueStep != null) 0.2f else 1f
        )
    }
}
