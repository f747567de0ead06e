package lanratix

import analytics.AnalyticsProvider
import analytics.EventTracker
import api.result.ApiResult
import api.service.ApiServices
import app.api3.GamesRepository
import app.cyrenor.LanraTixCampaignsUseCase
import app.database.CampaignDao
import app.lanratix.LanraTixRepository
import app.realtime.NetworkModule
import com.seldara.cosmicrewards.core.data.games.dto.CampaignDTO
import com.seldara.cosmicrewards.core.data.games.dto.mock
import com.seldara.cosmicrewards.core.data.games.dto.toDomain
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import com.seldara.cosmicrewards.core.models.campaign.Store
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StandInServerRule

/** The locked list is the locked home's groups minus installed packages, empty groups dropped. */
@RunWith(RobolectricTestRunner::class)
class LockedListTest {
    @get:Rule val standIn = StandInServerRule()

    private class Installed(val bundles: List<String>) : GamesRepository {
        override suspend fun getSuppressedCampaignIds() = emptySet<String>()
        override suspend fun saveSuppressedCampaigns(ids: List<String>) = Unit
        override fun observeSuppressedCampaignIds() = flowOf(emptySet<String>())
        override suspend fun clearSuppressedCampaigns() = Unit
        override suspend fun fetchCampaignsHome() = TODO()
        override suspend fun fetchCampaignGroup(groupId: String) = TODO()
        override suspend fun fetchCampaignV2(id: String) = TODO()
        override suspend fun refreshCampaigns() = Unit
        override suspend fun fetchCampaignDetails(campaignId: String) = TODO()
        override suspend fun resolveStoreUrl(url: String, store: Store) = TODO()
        override suspend fun reportInstallByBundleId(bundleId: String, storeName: String) = TODO()
        override suspend fun resolveRedirectChain(url: String, store: Store, chain: List<Pair<Int, String>>) = chain
        override suspend fun fetchInstalledCampaigns(updatesOnly: Boolean): ApiResult<List<Campaign>> =
            ApiResult.Success(bundles.map { b -> CampaignDTO.mock(b).toDomain().let { it.copy(app = it.app.copy(bundleId = b)) } })
        override suspend fun fetchLatestInstalled() = TODO()
    }

    private val tracked = mutableListOf<Map<String, Any>?>()
    private val tracker = object : EventTracker {
        override fun setPlayerId(playerId: String) = Unit
        override fun setDeviceId(deviceId: String) = Unit
        override fun setFirebaseAnalytics(firebaseAnalyticsInstance: com.google.firebase.analytics.FirebaseAnalytics) = Unit
        override fun trackEvent(eventName: String, params: Map<String, Any>?, eventTargetList: List<AnalyticsProvider>) { tracked += params }
        override fun initAppsFlyer(appsFlyerLib: com.appsflyer.AppsFlyerLib, application: android.app.Application) = Unit
        override fun logScreenView(screenName: String, screenClass: String, params: Map<String, Any>?, eventTargetList: List<AnalyticsProvider>) = Unit
        override fun initDevCycle(devCycleClient: com.devcycle.sdk.android.api.DevCycleClient) = Unit
        override fun setUserAttributes(attributes: Map<String, Any>, prefix: String?) = Unit
        override fun initCleverTap(cleverTapAPI: com.clevertap.android.sdk.CleverTapAPI) = Unit
    }

    private fun repository(): LanraTixRepository {
        val token = standIn.server.signIn()
        val client = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }
            .build()
        val module = NetworkModule()
        val retrofit = module.provideRetrofit(client, module.provideMoshi(), RuntimeEnvironment.getApplication())
        return LanraTixRepository(ApiServices.createLanraTixService(retrofit),
            java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CampaignDao::class.java)) { _, _, _ -> Unit } as CampaignDao)
    }

    @Test fun lockedListIsTheLockedHomeMinusInstalledPackages() = runBlocking {
        standIn.server.lockDiscovery(requiredInstalls = 2, requiredGoals = null, bonusDollars = 5)
        // Galaxy Miners and Comet Racer are the whole featured group.
        val installed = Installed(listOf("com.example.games.galaxyminers", "com.example.games.cometracer"))
        val useCase = LanraTixCampaignsUseCase(repository(), installed, app.di.ServiceModule.provideStorage(), tracker)

        val groups = (useCase.fetchCampaigns(null) as ApiResult.Success).value
        assertEquals(listOf("Puzzle", "Racing", "Card"), groups.map { it.name })
        assertEquals(listOf(listOf("2"), listOf("4"), listOf("5")), groups.map { g -> g.campaigns.map { it.id } })
        assertTrue(groups.flatMap { it.campaigns }.none { it.packageName in installed.bundles })
        // One filtering event per fetched group, the dropped featured group included.
        assertEquals(4, tracked.size)
        assertEquals(2, tracked[0]!!["all_campaigns_count"])
        assertEquals(0, tracked[0]!!["filtered_campaigns_count"])

        // The group filter is passed to the locked home.
        val racing = (useCase.fetchCampaigns("category-2") as ApiResult.Success).value
        assertEquals(listOf("Racing"), racing.map { it.name })
    }
}
