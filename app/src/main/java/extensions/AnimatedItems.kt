package extensions

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import animatedlist.AnimatedItem
import app.util.DiffItem

/**
 * Wraps the list's items so that removed ones animate out before they leave: an item missing from
 * [items] stays with its visibility set to false until its exit has run.
 */
@Composable
fun <T : DiffItem<T>> rememberAnimatedItems(items: List<T>): State<List<AnimatedItem<T>>> {
    val state: MutableState<List<AnimatedItem<T>>> = remember {
        mutableStateOf(items.map { AnimatedItem(MutableTransitionState(true), it) })
    }
    LaunchedEffect(items) {
        val previous = state.value
        val kept = items.map { item ->
            val old = previous.firstOrNull { it.item.hasSameId(item) }
            AnimatedItem(old?.visibility ?: MutableTransitionState(false).apply { targetState = true }, item)
        }
        val removed = previous.filter { old -> items.none { old.item.hasSameId(it) } }
            .onEach { it.visibility.targetState = false }
        state.value = (kept + removed).filter { it.visibility.targetState || !it.visibility.isIdle }
    }
    return state
}

fun <T> LazyListScope.animatedItemIndexed(
    items: List<AnimatedItem<T>>,
    key: (T) -> Any,
    enter: EnterTransition,
    exit: ExitTransition,
    itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit,
) {
    itemsIndexed(items, key = { _, animated -> key(animated.item) }) { index, animated ->
        AnimatedVisibility(visibleState = animated.visibility, enter = enter, exit = exit) {
            itemContent(index, animated.item)
        }
    }
}
