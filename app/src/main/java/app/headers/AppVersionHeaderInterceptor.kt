/*
 * Sets an app-version header from buildConfigInfo.versionName and a JSON Accept header on each
 * request passing through intercept, then forwards the rebuilt request down the chain.
 */
package app.headers

import app.realtime.AnalyticsDependencies
import models.BuildConfigInfo
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that adds app-specific headers to all requests
 */
class AppVersionHeaderInterceptor(
    private val buildConfigInfo: BuildConfigInfo
) : AnalyticsDependencies {
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any existing value of that name rather than adding a second one.
        return chain.proceed(
            chain.request()
                .newBuilder()
                .header("X-CosmicRewards-AppVersion", buildConfigInfo.versionName)
                .header("Accept", "application/json")
                .build()
        )
    }
}
