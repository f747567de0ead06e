/*
 * Classes take their dispatchers from this interface, so the dispatchers they run on can be
 * swapped without changing them.
 */
package app.util

import kotlinx.coroutines.CoroutineDispatcher

/** The coroutine dispatchers the app's classes run their work on (DefaultStorage in the app). */
interface DispatcherProvider {
    val io: CoroutineDispatcher
    val main: CoroutineDispatcher
    val default: CoroutineDispatcher
}
