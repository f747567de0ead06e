/*
 * A call outcome is one of three cases: a success value, an HTTP error with an optional body, code
 * and cause, or an IOException network failure. map transforms only the success value, and
 * flatMapSuspend runs a side effect on success and returns the same result.
 */
package app.network

import java.io.IOException
import okhttp3.ResponseBody

sealed class ApiResult<out T : Any> {

    data class Success<T : Any>(val value: T) : ApiResult<T>()

    data class ApiError(
        val body: ResponseBody?,
        val code: Int? = null,
        val throwable: Throwable? = null,
    ) : ApiResult<Nothing>() {
        /**
         * Empty companions let extension functions be declared on ApiError.Companion.
         */
        companion object
    }

    data class NetworkError(val error: IOException) : ApiResult<Nothing>() {
        companion object
    }

    fun <R : Any> map(mapper: (T) -> R): ApiResult<R> {
        return when (this) {
            is Success -> Success(mapper(value))
            is ApiError -> this
            is NetworkError -> this
        }
    }

    // Runs block on the success value and returns this result unchanged.
    suspend fun flatMapSuspend(block: suspend (T) -> Any): ApiResult<T> {
        if (this is Success) {
            block(value)
        }
        return this
    }
}
