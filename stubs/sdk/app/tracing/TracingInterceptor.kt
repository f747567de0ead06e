// Stand-in for Datadog's OkHttp tracing interceptor (service not reachable here): logs sampled requests to the hosts and passes every request on.
package app.tracing

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import sampler.RateSampler

class TracingInterceptor(private val hosts: List<String>, private val sampler: RateSampler) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Forwards the request unchanged, where Datadog's interceptor adds trace headers and
        // records a span.
        if (hosts.any { request.url.host in it } && sampler.sample()) {
            Log.i("Datadog(stand-in)", "trace ${request.method} ${request.url}")
        }
        return chain.proceed(request)
    }
}
