package app.network.interceptors

import app.realtime.StorageDependencies
import rf.D_2
import rf.w_2
import session.TokenDao

class DeviceIdInterceptor(
    private val tokenDao: TokenDao,
    private val clevertapId: String
) : StorageDependencies {
    override fun intercept(chain: w_2.a_2): D_2 {
        return with(chain.e()) {
            h().also {
                // Both values are added only when tokenDao holds a device ID; without one,
                // clevertapId is left out too.
                tokenDao.deviceId?.let { deviceId ->
                    it.a("X-CosmicRewards-DeviceID", deviceId)
                    it.a("X-CosmicRewards-ClevertapId", clevertapId)
                }
            }.b()
        }.let { chain.b(it) }
    }
}
