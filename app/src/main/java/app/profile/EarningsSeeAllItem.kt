/*
 * Lazy list item that draws RecentActivityTitle from the state's showEarningsSeeAll flag and the
 * event callback; the scope is unused, and the state is fixed at construction.
 */
package app.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.compose.ComposableContent

internal class EarningsSeeAllItem(
    private val state: ProfileUiState,
    private val onEvent: (ProfileEvent) -> Unit,
) : ComposableContent {

    @Composable
    override operator fun invoke(scope: LazyItemScope) = renderEarningsSeeAll(scope)

    @Composable
    private fun renderEarningsSeeAll(scope: LazyItemScope) = RecentActivityTitle(
        showEarningsSeeAll = state.showEarningsSeeAll,
        onEvent = onEvent,
    )
}
