package app.network.interceptors

import app.realtime.ApiDependencies
import app.session.SessionManager
import rf.D_2
import rf.w_2

class AppStoreInterceptor(private val userSession: SessionManager) : ApiDependencies {
    override fun intercept(chain: w_2.a_2): D_2 {
        return with(chain.e()) {
            h().run {
                // userSession.deviceTags is read on every intercept, so a changed value applies to
                // the next request.
                a("X-CosmicRewards-AppStores", userSession.deviceTags)
                b()
            }
        }.let { chain.b(it) }
    }
}
