/*
 * Lazy-list item content that draws the game's primary information from the details sheet state,
 * padded 16dp at the sides and 24dp at the top. The event handler is passed straight through so
 * that this content can raise UiEvents, and the item scope argument is not read.
 */
package app.campaigndetails.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ContentPaddingItem(
    private val detailsState: DetailsSheetState,
    private val onEvent: (UiEvent) -> Unit
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        showGamePrimaryInformation(
            detailsState = detailsState,
            onEvent = onEvent,
            modifier = Modifier.padding(
                start = 16.dp,
                top = 24.dp,
                end = 16.dp
            )
        )
    }
}
