/*
 * Forwards every call straight to Timber. The names log, d and debug all reach Timber.d.
 */
package logging

import timber.log.Timber

/**
 * The app's log: every call goes to Timber. The short and long names (d/debug, i/info, w/warn,
 * e/error) log at the same level.
 */
object Logger {
    fun log(message: String) = Timber.d(message)

    fun d(message: String) = Timber.d(message)

    fun d(throwable: Throwable?, message: String) = Timber.d(throwable, message)

    fun debug(message: String) = Timber.d(message)

    fun i(message: String) = Timber.i(message)

    fun info(message: String) = Timber.i(message)

    fun w(message: String) = Timber.w(message)

    fun warn(message: String) = Timber.w(message)

    fun e(message: String) = Timber.e(message)

    fun e(throwable: Throwable?, message: String) = Timber.e(throwable, message)

    /**
     * Without a message, the empty default is logged alongside the throwable.
     */
    fun error(throwable: Throwable?, message: String = "") = Timber.e(throwable, message)

    /**
     * Logs the throwable at error level with no message.
     */
    fun recordException(throwable: Throwable) = Timber.e(throwable)
}
