/*
 * Animates the pager to the stored avatar index plus one, so index 2 goes to page 3, whatever page
 * the pager currently shows.
 */
package app.demographic

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState

suspend inline fun scrollToNextPage(
    listState: PagerState,
    selectedAvatarIndex: MutableIntState
) {
    listState.animateScrollToPage(selectedAvatarIndex.intValue + 1)
}
