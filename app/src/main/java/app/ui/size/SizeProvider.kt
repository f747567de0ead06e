/*
 * Supplies a Size on request; getSize suspends, so it is called from a coroutine.
 */
package app.ui.size

/**
 * Gives the [Size] to work with.
 */
interface SizeProvider {
    suspend fun getSize(): Size
}
