/*
 * Bridges animatedlist's diffed items into a LazyColumn. rememberAnimatedItems turns a plain list
 * into AnimatedItem wrappers. animatedItemIndexed lays out each wrapper with its content inside
 * AnimatedVisibility, which the wrapper's own visibility state drives, so rows run the given enter
 * and exit transitions.
 */
package extensions

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import animatedlist.AnimatedItem
import animatedlist.updateAnimateItemsState
import app.util.DiffItem

/** The list's items wrapped so that removed ones animate out before they leave (animatedlist's diff). */
@Composable
fun <T : DiffItem<T>> rememberAnimatedItems(items: List<T>): State<List<AnimatedItem<T>>> = updateAnimateItemsState(items)

fun <T> LazyListScope.animatedItemIndexed(
    items: List<AnimatedItem<T>>,
    key: (T) -> Any,
    enter: EnterTransition,
    exit: ExitTransition,
    itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit,
) {
    // Keys come from the wrapped item, not the wrapper, so a row keeps its identity and its
    // running animation while it appears or leaves.
    itemsIndexed(items, key = { _, animated -> key(animated.item) }) { index, animated ->
        AnimatedVisibility(visibleState = animated.visibility, enter = enter, exit = exit) {
            itemContent(index, animated.item)
        }
    }
}
