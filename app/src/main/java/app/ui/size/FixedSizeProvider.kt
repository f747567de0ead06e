/*
 * Returns the same Size on every call, and its equality and hash code follow the wrapped Size, so
 * providers holding equal sizes compare equal.
 */
package app.ui.size

class FixedSizeProvider(private val size: Size) : SizeProvider {
    override suspend fun getSize(): Size = size

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FixedSizeProvider && size == other.size
    }

    override fun hashCode(): Int = size.hashCode()
}
