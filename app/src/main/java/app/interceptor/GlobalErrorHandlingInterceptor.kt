/*
 * Checks every response after its request has run. On a failure status it reads the error body's
 * ref code, and if ErrorCode recognizes it, the calling network thread blocks until
 * InterceptorModalRepository has stored the modal. Successful responses, and absent or
 * unrecognized codes, pass through untouched.
 */
package app.interceptor

import app.errors.ErrorCode
import app.realtime.NetworkDependencies
import com.seldara.cosmicrewards.core.data.common.dto.toErrorResponse
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Stores an interceptor modal for an error response whose body carries a ref code [ErrorCode]
 * knows; the response itself goes back unchanged.
 */
class GlobalErrorHandlingInterceptor(
    private val interceptorModalRepository: InterceptorModalRepository,
) : NetworkDependencies {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) {
            // peekBody copies the body without consuming it, so the caller can still read the
            // error body.
            val refCode = response.peekBody(Long.MAX_VALUE).string().toErrorResponse()?.error?.refCode
            if (refCode != null && ErrorCode.fromCode(refCode) != ErrorCode.UNKNOWN) {
                runBlocking { interceptorModalRepository.storeModal(refCode) }
            }
        }
        return response
    }
}
