/*
 * Keeps a Compose state list of AnimatedItem wrappers in step with an input list so that additions
 * and removals can animate. Each input change is diffed off the main thread, and the result edits
 * a copy of the current list, which is then published. Removed entries stay in that list with a
 * hidden target and are filtered out after a short wait.
 */
package animatedlist

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.util.DiffItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Old items are read through their AnimatedItem wrapper and must be DiffItem instances, or the
 * casts below throw ClassCastException.
 */
private fun <T> MutableList<AnimatedItem<T>>.createDiffCallback(newList: List<T>): DiffUtil.Callback =
    object : DiffUtil.Callback() {

        override fun getNewListSize(): Int = newList.size

        override fun getOldListSize(): Int = this@createDiffCallback.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return (this@createDiffCallback[oldItemPosition].item as DiffItem<T>).isSameItem(newList[newItemPosition])
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return (this@createDiffCallback[oldItemPosition].item as DiffItem<T>).isSameContent(
                other = newList[newItemPosition]
            )
        }
    }

/**
 * Edits the receiver in place as DiffUtil reports changes, taking new values from newItems by
 * position.
 */
private fun <T> MutableList<AnimatedItem<T>>.createUpdateCallback(
    newItems: List<T>,
): ListUpdateCallback = object : ListUpdateCallback {

    override fun onInserted(position: Int, count: Int) {
        repeat(count) { i ->
            val index = position + i
            AnimatedItem(
                visibility = MutableTransitionState(false),
                item = newItems[index]
            ).apply {
                // Starting at false with a target of true lets an enter transition run from hidden
                // to shown.
                this.visibility.targetState = true
                add(index, this)
            }
        }
    }

    // Removed entries stay in the list and only get a hidden target, so an exit transition can
    // play before updateAnimateItemsState filters them out.
    override fun onRemoved(position: Int, count: Int) {
        repeat(count) { i ->
            val animated = this@createUpdateCallback[position + i]
            animated.visibility.targetState = false
        }
    }

    // calculateDiff is called with detectMoves = false, so moves arrive as a removal plus an
    // insertion.
    override fun onMoved(fromPosition: Int, toPosition: Int) = Unit

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        repeat(count) { i ->
            newItems.getOrNull(position + i)?.let {
                this@createUpdateCallback[position + i] = AnimatedItem(
                    visibility = MutableTransitionState(true),
                    item = it
                )
            }
        }
    }

}

// app.util.DiffItem names its checks hasSameId/hasSameContents; the diff callback calls them in this form.
private fun <T> DiffItem<T>.isSameItem(other: T): Boolean = hasSameId(other)

private fun <T> DiffItem<T>.isSameContent(other: T): Boolean = hasSameContents(other)

private suspend fun calculateDiff(
    detectMoves: Boolean,
    diffCallback: DiffUtil.Callback
): DiffUtil.DiffResult {
    return withContext(Dispatchers.Default) {
        DiffUtil.calculateDiff(diffCallback, detectMoves)
    }
}

@Composable
fun <T> updateAnimateItemsState(newList: List<T>): State<List<AnimatedItem<T>>> {
    val list = remember {
        mutableStateOf(listOf<AnimatedItem<T>>())
    }

    // The effect is keyed on newList, so a new list cancels the running effect, and a cancelled
    // effect skips the final filter.
    LaunchedEffect(newList) {
        if (list.value == newList) return@LaunchedEffect
        val currentDiffList = list.value.toMutableList()
        val discrutorCallback = currentDiffList.createDiffCallback(newList)
        val discrutorResult = calculateDiff(
            detectMoves = false,
            diffCallback = discrutorCallback
        )
        val newDiffList = currentDiffList.toMutableList()
        val updateCallback = newDiffList.createUpdateCallback(newList)
        // Apply the changes to the new list
        discrutorResult.dispatchUpdatesTo(updateCallback)
        if (list.value != newDiffList) list.value = newDiffList

        // Wait for the visibility animations before dropping hidden items
        val animation = Animatable(initialValue = 1f)
        // This default-spec animation of a throwaway value only serves as a delay, which gives
        // exit transitions time to play.
        animation.animateTo(targetValue = 0f)
        // Keeps entries whose target is visible and drops those hidden by onRemoved.
        list.value = list.value.filter { it.visibility.targetState }
    }

    return list
}
