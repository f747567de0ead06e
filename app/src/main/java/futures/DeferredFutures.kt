/*
 * Adapts a coroutine Deferred to a Guava ListenableFuture through CallbackToFutureAdapter, where a
 * completion handler on the Deferred cancels, fails or completes the future to match its outcome.
 */
package futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred

public fun <T> Deferred<T>.asListenableFuture(tag: Any? = "Deferred.asListenableFuture"): ListenableFuture<T> =
    CallbackToFutureAdapter.getFuture { completer ->
        completeFromDeferred(this, tag, completer)
    }

private fun <T> completeFromDeferred(
    deferred: Deferred<T>,
    tag: Any?,
    completer: Completer<T>
): Any? {
    deferred.invokeOnCompletion { e ->
        if (e != null) {
            if (e is CancellationException) {
                completer.setCancelled()
            } else {
                completer.setException(e)
            }
        } else {
            // getCompleted does not throw here because the handler got no exception, so the
            // Deferred finished normally.
            completer.set(deferred.getCompleted())
        }
    }
    return tag
}
