/*
 * Tags outgoing requests with the stored device id and with the id string given at construction,
 * then forwards each request down the chain.
 */
package app.network.interceptors

import app.realtime.StorageDependencies
import okhttp3.Interceptor
import okhttp3.Response
import session.TokenDao

class DeviceIdInterceptor(
    private val tokenDao: TokenDao,
    private val clevertapId: String
) : StorageDependencies {
    override fun intercept(chain: Interceptor.Chain): Response {
        return with(chain.request()) {
            newBuilder().also {
                // With no stored device id, neither header is set, so the second id is only ever
                // sent together with the device id.
                tokenDao.getDeviceId()?.let { deviceId ->
                    it.header("X-CosmicRewards-DeviceID", deviceId)
                    it.header("X-CosmicRewards-ClevertapId", clevertapId)
                }
            }.build()
        }.let { chain.proceed(it) }
    }
}
