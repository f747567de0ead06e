/*
 * Builds a single-line description of a failed call from its method, URL and code, and reports it
 * to Logger as an IllegalStateException. HTTP errors add the error body, and transport failures
 * add the throwable's message.
 */
package app.network

import logging.Logger
import okhttp3.Request

object NetworkErrorLogger {

    fun logHttpError(request: Request, errorString: String, code: Int) {
        val message = buildString {
            append("Network call Failed: ")
            append("METHOD=").append(request.method)
            append(" | URL=").append(request.url)
            append(" | CODE=").append(code)
            append(" | BODY=").append(errorString)
        }
        Logger.error(IllegalStateException(message))
    }

    fun logNetworkFailure(
        request: Request,
        code: Int = -1,
        throwable: Throwable? = null
    ) {
        val message = buildString {
            append("Network call Failed: ")
            append("METHOD=").append(request.method)
            append(" | URL=").append(request.url)
            append(" | CODE=").append(code)
            append(" | throwable=").append(throwable?.message ?: "NULL")
        }
        Logger.error(IllegalStateException(message))
    }
}
