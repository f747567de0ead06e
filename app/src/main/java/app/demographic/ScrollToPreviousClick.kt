/*
 * Click handler that launches, in the given scope, an animated pager scroll to one page before the
 * selected avatar index.
 */
package app.demographic

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ScrollToPreviousClick(
    private val scope: CoroutineScope,
    private val listState: PagerState,
    private val selectedAvatarIndex: MutableIntState
) : () -> Unit {
    override operator fun invoke() {
        launchScrollToPrevious()
    }

    private fun launchScrollToPrevious() {
        // A coroutine is needed because invoke does not suspend while the page animation does.
        scope.launch {
            scrollToPreviousPage(
                listState,
                selectedAvatarIndex
            )
        }
    }
}
