package app.profile

/**
 * Maps a LazyList slot index to the result of [itemContent] for that index and the
 * element of [items] at it.
 */
internal class IndexedItemMapper<T>(
    private val itemContent: (Int, T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = mapIndex(index)

    private fun mapIndex(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException before itemContent runs.
        return itemContent(index, items[index])
    }
}
