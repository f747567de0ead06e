/*
 * Keeps up to maxSize released objects in a fixed array used as a stack: release pushes an object
 * and acquire pops the newest one. No locking is done here.
 */
package pool

public open class ObjectPool(
    maxSize: Int
) : Pool {
    private val items: Array<Any?>
    private var size = 0

    init {
        if (maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        items = arrayOfNulls(maxSize)
    }

    private fun containsInstance(instance: Any): Boolean {
        for (i in 0..<size) {
            if (items[i] === instance) {
                return true
            }
        }
        return false
    }

    /**
     * Throws IllegalStateException for an instance that is already pooled, compared by identity.
     * When the pool is full it returns false and does not keep the instance.
     */
    override fun release(instance: Any): Boolean {
        if (containsInstance(instance)) {
            throw IllegalStateException("Already in the pool!")
        }

        if (size < items.size) {
            items[size++] = instance
            return true
        }

        return false
    }

    override fun acquire(): Any? {
        if (size > 0) {
            val lastItemIndex = --size
            val lastItem = items[lastItemIndex]
            // Clears the slot so the pool holds no reference to an object it has handed out.
            items[lastItemIndex] = null
            return lastItem!!
        }

        return null
    }
}
