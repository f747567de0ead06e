/*
 * Passes each response header to every header filter whose key matches it, then returns the
 * response unchanged.
 */
package app.network.headers

import app.realtime.ConfigDependencies
import okhttp3.Interceptor
import okhttp3.Response
import rewards.headers.AppVersionHeader
import rewards.headers.HeaderFilter
import rewards.headers.PlayerDiscoveryHeader
import rewards.headers.StardustHeader
import timber.log.Timber

class AppHeadersInterceptor(
    private val appVersionHeaderFilter: AppVersionHeader,
    private val stardustHeaderFilter: StardustHeader,
    private val lanraTixHeaderFilter: PlayerDiscoveryHeader
) : ConfigDependencies {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The request is sent first, so the filters see only response headers.
        val response = chain.proceed(chain.request())
        val headerPairs = response.headers

        // The list is rebuilt on every call. A header that matches several filters is handled by
        // each of them, in this order.
        val headerFilters = mutableListOf<HeaderFilter>().apply {
            add(stardustHeaderFilter)
            add(appVersionHeaderFilter)
            add(lanraTixHeaderFilter)
        }

        // Headers are iterated as name-value pairs, so a repeated name is offered once for each of
        // its values.
        headerPairs.forEach { headerPair ->
            Timber.d("response header : $headerPair")
            headerFilters.forEach {
                if (it.matchesKey(headerPair)) {
                    it.handle(headerPair)
                }
            }
        }

        return response
    }
}
