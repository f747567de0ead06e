/*
 * Wraps each release and acquire from ObjectPool in one private lock, so concurrent callers see a
 * consistent stack.
 */
package pool

internal open class SynchronizedObjectPool(
    maxSize: Int
) : ObjectPool(maxSize) {
    private val lock = Any()

    override fun release(instance: Any): Boolean =
        synchronized(lock) { super.release(instance) }

    override fun acquire(): Any? =
        synchronized(lock) { super.acquire() }
}
