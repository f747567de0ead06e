package app.profile

/**
 * Returns null for every index, after reading the element of [items] at it.
 */
internal class NullKeyMapper<T>(
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = nullKey(index)

    private fun nullKey(index: Int): Any? {
        // This read makes an out-of-range index throw rather than return null.
        items[index]
        return null
    }
}
