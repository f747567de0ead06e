package app.carousel

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.pager.PagerState

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.delay

/**
 * Side-effect composable that advances the pager by one page every [delayMillis].
 *
 * Every drag start on the pager restarts the timer. With [autoPlay] the pager always moves on to
 * the next page and wraps from the last page to the first; otherwise it moves back and forth
 * between the first and the last page.
 *
 * This composable is a no-op in rendering terms and can be dropped into any composition tree.
 */
@Composable
fun CarouselAutoPlayHandler(pagerState: PagerState, delayMillis: Long = 5000L, autoPlay:Boolean = true) {
    // remember keeps the first delay, so later changes to the delayMillis argument are ignored.
    val delayMillis by remember { mutableLongStateOf(delayMillis) }
    var pageCounter by remember { mutableIntStateOf(0) }
    // With autoPlay this stays false, which steps to the next page. True steps back.
    var forward by remember { mutableStateOf(!autoPlay) }

    val pageSideEffect by pagerState.interactionSource.interactions.collectAsStateWithLifecycle(
        initialValue = null,
        lifecycle = LocalLifecycleOwner.current.lifecycle
    )

    // Each drag start bumps the counter, which restarts the timer below.
    LaunchedEffect(pageSideEffect) {
        when (pageSideEffect) {
            is DragInteraction.Start -> pageCounter++
            else -> {
            }
        }
    }
    // A new pageCounter cancels this effect, including a pending delay, and relaunches it. The
    // increment at the end keeps it looping.
    LaunchedEffect(pageCounter) {
        delay(timeMillis = delayMillis)
        if(!autoPlay){
            // At page 0 this switches to stepping up, so the index below never goes negative.
            forward = when(pagerState.currentPage){
                 0 -> false
                pagerState.pageCount - 1 -> true
                else -> forward
            }
        }
        val next: Int = if (forward) {
            (pagerState.currentPage-1) % pagerState.pageCount
        } else {
            (pagerState.currentPage+1) % pagerState.pageCount
        }
        pagerState.animateScrollToPage(next)
        pageCounter++
    }
}
