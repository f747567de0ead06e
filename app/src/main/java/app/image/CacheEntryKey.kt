/*
 * Cache key that pairs an arbitrary key, compared and hashed through its Equivalence, with an
 * ImageState compared by ordinary equality.
 */
package app.image

import loader.ImageState

class CacheEntryKey(
    val key: Any,
    val strategy: Equivalence,
    val value: ImageState,
) {
    /**
     * Only this key's strategy is consulted, so the strategies of the two keys are never compared.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is CacheEntryKey &&
            strategy.equals(key, other.key) &&
            value == other.value
    }

    override fun hashCode(): Int {
        var result = strategy.hashCode(key)
        result = 31 * result + value.hashCode()
        return result
    }
}
