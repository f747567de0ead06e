package app.network.interceptors

import app.realtime.SocketDependencies
import okhttp3.Interceptor
import okhttp3.Response
import session.TokenDao
import timber.log.Timber

class AccessTokenInterceptor(private val tokenDao: TokenDao) : SocketDependencies {
    override fun intercept(chain: Interceptor.Chain): Response {
        return with(chain.request()) {
            // Authorization is set only when tokenDao returns a non-null access token; otherwise
            // requestBuilder is passed on without it.
            newBuilder().also { requestBuilder ->
                tokenDao.getAccessToken()?.let {
                    // The token is read a second time; a missing one is reported and Unit is written instead.
                    requestBuilder.header(
                        "Authorization",
                        "Bearer ${tokenDao.getAccessToken() ?: run {
                            Timber.e(RuntimeException("Access token is null!"))
                        }}"
                    )
                }
            }.build()
        }.let { chain.proceed(it) }
    }
}
