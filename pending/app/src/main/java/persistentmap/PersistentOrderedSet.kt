/*
 * An immutable set that keeps insertion order, built on a persistent map from each element to a
 * Links record of its neighbours. first and last hold the end elements, or Marker when the set is
 * empty. add appends at the tail and remove splices the neighbours together around the removed
 * element. Each returns a new set that shares structure with this one, or returns this when
 * nothing changes. Iteration starts at first and follows links through the map.
 */
package persistentmap

import chain.Marker
import hashmap.PersistentMap
import immutable.PersistentSet

internal class PersistentOrderedSet<E>(
        private val first: Any?,
        private val last: Any?,
        private val map: PersistentMap<E, Links>
) : AbstractSet<E>(), PersistentSet<E> {
    companion object {
        /**
         * One shared empty instance holds no elements, so casting it to any element type is
         * harmless.
         */
        private val empty = PersistentOrderedSet<Any?>(
                Marker, Marker, PersistentMap.empty<Any?, Links>()
        )
        @Suppress("UNCHECKED_CAST")
        fun <E> empty(): PersistentSet<E> = empty as PersistentSet<E>
    }

    override val size: Int
        get() = map.size

    override fun add(element: E): PersistentSet<E> {
        if (map.containsKey(element)) {
            return this
        }
        // The first element becomes both head and tail.
        if (isEmpty()) {
            val newMap = map.put(element, Links())
            return PersistentOrderedSet(element, element, newMap)
        }

        @Suppress("UNCHECKED_CAST")
        val lastElement = last as E

        // The !! relies on last always being a key while the set is non-empty.
        val lastLinks = map[lastElement]!!
        // The old tail's links are rewritten to point to the new element, and the new element is
        // stored with a reference to the old tail.
        val newMap = map.put(lastElement, lastLinks.withNext(element)).put(element, Links(lastElement))

        return PersistentOrderedSet(first, element, newMap)
    }

    override operator fun contains(element: E) =
            map.containsKey(element)

    override fun iterator() =
            PersistentOrderedSetIterator(first, map)

    override fun remove(element: E): PersistentSet<E> {
        val links = map[element] ?: return this
        var newMap = map.remove(element)

        if (links.hasPrevious) {
            @Suppress("UNCHECKED_CAST")
            val neighbour = newMap[links.previous as E]!!
            @Suppress("UNCHECKED_CAST")
            newMap = newMap.put(links.previous as E, neighbour.withNext(links.next))
        }
        if (links.hasNext) {
            @Suppress("UNCHECKED_CAST")
            val neighbour = newMap[links.next as E]!!
            @Suppress("UNCHECKED_CAST")
            newMap = newMap.put(links.next as E, neighbour.withPrevious(links.previous))
        }
        // For example, removing b from [a, b, c] points a's next to c and c's previous to a, and
        // leaves first and last unchanged. Removing a would make b the new first.
        val newFirst = if (!links.hasPrevious) links.next else first
        val newLast = if (!links.hasNext) links.previous else this.last

        return PersistentOrderedSet(newFirst, newLast, newMap)
    }
}
