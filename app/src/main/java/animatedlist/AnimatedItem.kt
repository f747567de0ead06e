/*
 * Pairs a list item with a Compose visibility transition state, and equality and hashing look only
 * at the item, so two wrappers with different visibility compare equal.
 */
package animatedlist

import androidx.compose.animation.core.MutableTransitionState

class AnimatedItem<T>(
    val visibility: MutableTransitionState<Boolean>,
    val item: T,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AnimatedItem<*>

        if (item != other.item) return false

        return true
    }

    override fun hashCode(): Int = item?.hashCode() ?: 0

    override fun toString(): String {
        return "AnimatedItem(visibility=$visibility, item=$item)"
    }
}
