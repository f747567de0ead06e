/*
 * Adds the session's device tags as a header to every outgoing request, then forwards the rebuilt
 * request down the chain.
 */
package app.network.interceptors

import app.realtime.ApiDependencies
import app.session.SessionManager
import okhttp3.Interceptor
import okhttp3.Response

class AppStoreInterceptor(private val userSession: SessionManager) : ApiDependencies {
    override fun intercept(chain: Interceptor.Chain): Response {
        return with(chain.request()) {
            newBuilder().run {
                // Setting the header replaces any earlier value under this name.
                header("X-CosmicRewards-AppStores", userSession.getDeviceTags())
                build()
            }
        }.let { chain.proceed(it) }
    }
}
