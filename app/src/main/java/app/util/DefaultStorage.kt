/*
 * Binds DispatcherProvider to the standard kotlinx dispatchers; another implementation can return
 * different dispatchers for all three.
 */
package app.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The app's DispatcherProvider: Android's IO, main and default dispatchers. */
class DefaultStorage : DispatcherProvider {
    override val io: CoroutineDispatcher = Dispatchers.IO
    override val main: CoroutineDispatcher = Dispatchers.Main
    override val default: CoroutineDispatcher = Dispatchers.Default
}
