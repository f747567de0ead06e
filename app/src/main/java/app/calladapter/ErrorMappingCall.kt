/*
 * Wraps a Retrofit Call so that every outcome of an asynchronous request reaches the caller as a
 * successful Response carrying an ApiResult. enqueue passes the request to the delegate and
 * translates its callbacks. A 2xx with a body becomes Success. A 2xx without a body, or a non-2xx
 * status, becomes ApiError with the status code. A thrown failure becomes NetworkError or
 * ApiError. The other Call methods forward to the delegate, except execute, which throws, so
 * enqueue is the only way to run the request.
 */
package app.calladapter

import app.network.ApiResult
import app.network.NetworkErrorLogger
import okhttp3.Request
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import okio.Timeout

class ErrorMappingCall<T : Any>(private val delegate: Call<T>) : Call<ApiResult<T>> {
    // Every outcome is delivered as a successful Response wrapping an ApiResult; a missing body or a failed call is also logged
    override fun enqueue(callback: Callback<ApiResult<T>>) {
        delegate.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val code = response.code()
                if (response.isSuccessful) {
                    response.body()?.let {
                        callback.onResponse(this@ErrorMappingCall, Response.success(ApiResult.Success(it)))
                    } ?: run {
                        // response.body() is null
                        callback.onResponse(this@ErrorMappingCall, Response.success(ApiResult.ApiError(null, code)))
                        NetworkErrorLogger.logNetworkFailure(call.request(), response.code())
                    }
                } else {
                    // A non-2xx status such as 404 yields ApiError with the unread error body and
                    // 404; unlike the empty-body case, this path is not logged.
                    callback.onResponse(this@ErrorMappingCall, Response.success(ApiResult.ApiError(response.errorBody(), code)))
                }
            }


            // Only an IOException becomes NetworkError; every other throwable becomes
            // ApiError without a body, so callers never see onFailure.
            override fun onFailure(call: Call<T>, throwable: Throwable) {
                val result: ApiResult<T> = when (throwable) {
                    is IOException -> ApiResult.NetworkError(throwable)
                    else -> ApiResult.ApiError(null, throwable = throwable)
                }
                callback.onResponse(this@ErrorMappingCall, Response.success(result))
                NetworkErrorLogger.logNetworkFailure(call.request(), throwable = throwable)
            }
        })
    }

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun timeout(): Timeout = delegate.timeout()

    override fun execute(): Response<ApiResult<T>> = throw UnsupportedOperationException("ErrorMappingCall is enqueued only")

    /**
     * Cloning wraps a clone of the delegate, so the copy can be enqueued again and still maps its
     * results into ApiResult.
     */
    override fun clone(): Call<ApiResult<T>> = ErrorMappingCall(delegate.clone())

    override fun cancel() = delegate.cancel()

    override fun request(): Request = delegate.request()
}
