/*
 * Zero-argument function object whose every call returns a null set.
 */
package app.cache

object EmptySetSupplier : () -> Set<Nothing>? {
    override fun invoke(): Set<Nothing>? = null
}
