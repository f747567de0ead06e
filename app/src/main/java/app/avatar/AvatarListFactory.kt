/*
 * Copies a list into a kotlinx ImmutableList, so the state holding it gets a read-only collection.
 */
package app.avatar

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/** Turns a list the view models build into the immutable list their state holds. */
object AvatarListFactory {
    fun <T> createItems(items: List<T>): ImmutableList<T> = items.toImmutableList()
}
