package api.result

import okhttp3.ResponseBody

sealed class ApiResult<out T> {
    /**
     * Represents a successful API result with a value.
     *
     * @property value The success value returned from the API.
     */
    data class Success<T>(val value: T) : ApiResult<T>()

    /**
     * Represents a failed API result with a body, throwable, and error code.
     *
     * @property body The body of the error response, if available.
     * @property throwable The underlying throwable that caused the error, if available.
     * @property code The HTTP error code.
     */
    data class ApiError(
        val body: ResponseBody?,
        val throwable: Throwable?,
        val code: Int? = null,
        val isNetworkError: Boolean = false
    ) : ApiResult<Nothing>() {
        /**
         * Overrides the data class default so the output starts with "Error(" instead of
         * "ApiError(".
         */
        override fun toString(): String =
            "Error(body=$body, throwable=$throwable, code=$code, isNetworkError=$isNetworkError)"

        /**
         * This empty companion lets extensions be declared on ApiError.Companion.
         */
        companion object
    }

    /**
     * Executes the given [block] if the API result is an error.
     *
     * @param includeRetryable Whether to include retryable errors in the block execution.
     * @param block The block to be executed with the API error.
     * @return Returns `this` [ApiResult], allowing chaining of operations.
     */
    fun doOnError(includeRetryable: Boolean = false, block: (ApiError) -> Unit): ApiResult<T> {
        // Retryable errors are skipped by default. A 503 runs block only with includeRetryable =
        // true. A null code is never retryable, so network errors always run block.
        if (this is ApiError && (!this.isRetryable || includeRetryable)) {
            block(this)
        }
        return this
    }

    /**
     * Executes the given [block] if the API result is successful.
     *
     * @param block The block to be executed with the success value.
     * @return Returns `this` [ApiResult], allowing chaining of operations.
     */
    fun doOnSuccess(block: (T) -> Unit): ApiResult<T> {
        if (this is Success) {
            block(this.value)
        }
        return this
    }

    /**
     * Suspends the execution of the given [block] if the API result is successful.
     *
     * @param block The suspendable function to be executed with the success value.
     * @return Returns `this` [ApiResult], allowing chaining of operations.
     */
    suspend fun onSuccessSuspend(block: suspend (T) -> Unit): ApiResult<T> {
        if (this is Success) {
            block(this.value)
        }
        return this
    }

    /**
     * Returns the value if the API result is successful, or null if it is an error.
     *
     * @return The success value or null.
     */
    fun getOrNull(): T? {
        // This returns null both for an error and for Success(null), and callers cannot tell the
        // two apart.
        return (this as? Success)?.value
    }

    /**
     * Maps the success value of the API result to a new [ApiResult] using the given [mapper] function.
     *
     * @param mapper The function to transform the success value.
     * @return A new [ApiResult] with the transformed success value or the original error.
     */
    fun <R> map(mapper: (T) -> R): ApiResult<R> {
        // An error is returned as the same instance and mapper is not called. An exception from
        // mapper propagates and is not turned into an ApiError.
        return when (this) {
            is ApiError -> this
            is Success -> Success(mapper(this.value))
        }
    }

    /**
     * Suspends the mapping of the success value of the API result to a new [ApiResult] using the given [mapper] function.
     *
     * @param mapper The suspendable function to transform the success value.
     * @return A new [ApiResult] with the transformed success value or the original error.
     */
    suspend fun <R> mapSuspend(mapper: suspend (T) -> R): ApiResult<R> {
        return when (this) {
            is ApiError -> this
            is Success -> Success(mapper(this.value))
        }
    }

    companion object {
        /**
         * These extensions live in the companion. Outside ApiResult, callers must import them or
         * run inside the companion's scope.
         */
        val ApiError.isRetryable: Boolean
            /**
             * Determines if an API error is retryable based on its HTTP code.
             * The codes 401, 403, 409 and 503 are considered retryable.
             *
             * @receiver The API error to check.
             * @return `true` if the error is retryable, `false` otherwise.
             */
            get() = this.code in listOf(401, 403, 409, 503)

        val ApiError.isBadRequest: Boolean
            /**
             * Determines if an API error corresponds to a Bad Request (HTTP 400).
             *
             * @receiver The API error to check.
             * @return `true` if the error code is 400 (Bad Request), `false` otherwise.
             */
            get() = this.code == 400

        val ApiError.isNotFound: Boolean
            /**
             * Determines if an API error corresponds to a Not Found error (HTTP 404).
             *
             * @receiver The API error to check.
             * @return `true` if the error code is 404 (Not Found), `false` otherwise.
             */
            get() = this.code == 404


        val ApiError.isUnprocessable: Boolean
            /**
             * Determines if an API error corresponds to an Unprocessable Entity error (HTTP 422).
             *
             * @receiver The API error to check.
             * @return `true` if the error code is 422 (Unprocessable Entity), `false` otherwise.
             */
            get() = this.code == 422
    }
}
