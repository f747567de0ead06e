/*
 * Animates the pager to the stored avatar index minus one, so index 2 goes to page 1, whatever
 * page the pager currently shows.
 */
package app.demographic

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState

suspend inline fun scrollToPreviousPage(
    listState: PagerState,
    selectedAvatarIndex: MutableIntState
) {
    listState.animateScrollToPage(selectedAvatarIndex.intValue - 1)
}
