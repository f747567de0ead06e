package scheduling

import androidx.work.impl.A_2
import androidx.work.impl.N_2
import scheduler.RunnableScheduler
import java.util.concurrent.TimeUnit

/**
 * [DelayedLauncher] wraps [N_2] and allows delayed task scheduling.
 */
class DelayedLauncher @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: N_2,
    private val delayMillis: Long = TimeUnit.MINUTES.toMillis(90)
) {
    private val lock: Any = Any()
    private val tokens: MutableMap<A_2, Runnable> = LinkedHashMap()

    /**
     * Unschedule a task set to run no earlier than [delayMillis] milliseconds from the current time.
     *
     * @property token a unique identifier of a delayed task.
     */
    fun cancel(token: A_2) {
        // The map is updated under the lock, but the scheduler is called outside it. A token that
        // is not in the map does nothing.
        val cancelledRunnable: Runnable? = synchronized(lock) {
            tokens.remove(token)
        }
        cancelledRunnable?.let {
            runnableScheduler.cancel(it)
        }
    }

    /**
     * Schedule a [token] to run no earlier than [delayMillis] milliseconds from the current time.
     *
     * @property token a unique identifier of a task.
     */
    fun schedule(token: A_2) {
        val runnable = Runnable {
            launcher.c(token, 3)
        }
        // Scheduling the same token again replaces its stored runnable, so a later cancel reaches
        // only the newest one.
        synchronized(lock) {
            tokens.put(token, runnable)
        }
        runnableScheduler.scheduleWithDelay(delayMillis, runnable)
    }
}
