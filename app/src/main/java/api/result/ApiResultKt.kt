/*
 * Converts the network layer's result into this package's ApiResult, folding network failures into
 * ApiError with isNetworkError set and no HTTP code.
 */
package api.result

import app.network.ApiResult as NetworkApiResult

fun <T : Any> NetworkApiResult<T>.toApiResult(): ApiResult<T> {
    // A network error leaves code null, so isRetryable is false and doOnError runs its block for
    // it even without includeRetryable.
    return when (this) {
        is NetworkApiResult.ApiError -> ApiResult.ApiError(
            body = body,
            throwable = throwable,
            code = code
        )

        is NetworkApiResult.NetworkError -> ApiResult.ApiError(
            body = null,
            throwable = error,
            isNetworkError = true
        )

        is NetworkApiResult.Success -> ApiResult.Success(value)
    }
}
