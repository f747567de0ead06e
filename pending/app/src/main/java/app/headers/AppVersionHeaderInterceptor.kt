package app.headers

import app.realtime.AnalyticsDependencies
import models.BuildConfigInfo
import rf.D_2
import rf.w_2

/**
 * Interceptor that adds app-specific headers to all requests
 */
class AppVersionHeaderInterceptor(
    private val buildConfigInfo: BuildConfigInfo
) : AnalyticsDependencies {
    /**
     * Every call adds the same two headers: the version from buildConfigInfo.versionName and an
     * Accept of application/json.
     */
    override fun intercept(chain: w_2.a_2): D_2 {
        return chain.b(
            chain.e()
                .h()
                .a("X-CosmicRewards-AppVersion", buildConfigInfo.versionName)
                .a("Accept", "application/json")
                .b()
        )
    }
}
