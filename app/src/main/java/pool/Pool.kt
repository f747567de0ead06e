/*
 * Declares a pool interface that hands out and takes back instances.
 */
package pool

/**
 * A pool of reusable instances: acquire hands one out or null, release takes one back.
 */
interface Pool {
    fun acquire(): Any?

    fun release(instance: Any): Boolean
}
