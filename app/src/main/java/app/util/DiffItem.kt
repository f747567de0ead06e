/*
 * Lets a list diff check identity first, then contents.
 */
package app.util

/** An item a list can tell apart by id and compare by contents. */
interface DiffItem<T> {
    fun hasSameId(newItem: T): Boolean
    fun hasSameContents(newItem: T): Boolean
}
