/*
 * Two callable content types for lazy lists: one draws an item from its LazyItemScope alone, and
 * the other also receives the item's index.
 */
package app.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** A lazy-list item's content. */
interface ComposableContent {
    @Composable
    operator fun invoke(scope: LazyItemScope)
}

/** A lazy-list row's content for one index. */
interface ComposableContent2 {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int)
}
