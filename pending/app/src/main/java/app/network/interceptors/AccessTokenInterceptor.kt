package app.network.interceptors

import app.realtime.SocketDependencies
import rf.D_2
import rf.w_2
import session.TokenDao
import Zf.a_2

class AccessTokenInterceptor(private val tokenDao: TokenDao) : SocketDependencies {
    override fun intercept(chain: w_2.a_2): D_2 {
        return with(chain.e()) {
            // Authorization is set only when tokenDao returns a non-null access token; otherwise
            // requestBuilder is passed on without it.
            h().also { requestBuilder ->
                tokenDao.accessToken?.let {
                    // The token is read a second time; a missing one is reported and Unit is written instead.
                    requestBuilder.a(
                        "Authorization",
                        "Bearer ${tokenDao.accessToken ?: run {
                            a_2.a.c(RuntimeException("Access token is null!"))
                        }}"
                    )
                }
            }.b()
        }.let { chain.b(it) }
    }
}
