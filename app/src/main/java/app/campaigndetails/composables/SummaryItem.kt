/*
 * Lazy-list item that shows the game's banner from the details sheet state and passes along the
 * current ftueStep, which may be null.
 */
package app.campaigndetails.composables

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope

internal class SummaryItem(
    private val detailsState: DetailsSheetState
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        showBanner(
            banner = detailsState.gameDetails.banner,
            ftueStep = detailsState.ftueStep
        )
    }
}
