package app.network.headers

import app.network.NetworkInterceptor
import rewards.headers.AppVersionHeader
import rewards.headers.HeaderFilter
import rewards.headers.PlayerDiscoveryHeader
import rewards.headers.StardustHeader
import rf.D_2
import rf.w_2

class AppHeadersInterceptor(
    private val appVersionHeaderFilter: AppVersionHeader,
    private val stardustHeaderFilter: StardustHeader,
    private val lanraTixHeaderFilter: PlayerDiscoveryHeader
) : NetworkInterceptor {

    /**
     * Every header pair of the response is offered to each filter in list order. All filters whose
     * key matches handle it, not only the first. The response itself is returned as received.
     */
    override fun intercept(chain: w_2.a_2): D_2 {
        val response = chain.b(chain.e())
        val headerPairs = response.C()

        val headerFilters = mutableListOf<HeaderFilter>().apply {
            add(stardustHeaderFilter)
            add(appVersionHeaderFilter)
            add(lanraTixHeaderFilter)
        }

        headerPairs.forEach { headerPair ->
            Zf.a_2.a.a("response header : $headerPair")
            headerFilters.forEach {
                if (it.matchesKey(headerPair)) {
                    it.handle(headerPair)
                }
            }
        }

        return response
    }
}
