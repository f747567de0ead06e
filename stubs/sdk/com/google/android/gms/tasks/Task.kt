// Stand-in for Google Play services' Task (services not reachable here): a task already finished when it is handed out.
package com.google.android.gms.tasks

/**
 * Holds a result or a failure; listeners run at once on the calling thread. The app also calls the
 * success and failure listeners under the names f and d.
 */
class Task<T> private constructor(private val result: T?, private val exception: Exception?) {

    fun addOnSuccessListener(listener: (T) -> Unit): Task<T> = apply {
        @Suppress("UNCHECKED_CAST")
        if (exception == null) listener(result as T)
    }

    fun addOnFailureListener(listener: (Exception) -> Unit): Task<T> = apply {
        if (exception != null) listener(exception)
    }

    fun f(listener: (T) -> Unit): Task<T> = addOnSuccessListener(listener)

    fun d(listener: (Exception) -> Unit): Task<T> = addOnFailureListener(listener)

    /** The result; a failure is thrown as it is (the caller names the type it expects). */
    fun <X : Throwable> getResult(exceptionType: Class<X>): T {
        // Throws whatever failed. Play services throws the failure only when it is of the given
        // type and otherwise wraps it in RuntimeExecutionException.
        if (exception != null) throw exception
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    companion object {
        fun <T> forResult(result: T): Task<T> = Task(result, null)
        fun <T> forException(exception: Exception): Task<T> = Task(null, exception)
    }
}
