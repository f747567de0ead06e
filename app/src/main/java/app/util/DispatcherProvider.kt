package app.util

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers the app's classes run their work on. */
@Singleton
open class DispatcherProvider @Inject constructor() {
    open val io: CoroutineDispatcher = Dispatchers.IO
    open val main: CoroutineDispatcher = Dispatchers.Main
    open val default: CoroutineDispatcher = Dispatchers.Default
}
