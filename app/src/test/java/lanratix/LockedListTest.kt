/*
 * Builds a real LanraTixRepository over Retrofit against the test server and wraps it in
 * LanraTixCampaignsUseCase with a fake installed-games list. It then checks the groups the use
 * case returns and the filtering events it records.
 */
package lanratix

import api.result.ApiResult
import api.service.ApiServices
import app.cyrenor.LanraTixCampaignsUseCase
import app.database.CampaignDao
import app.lanratix.LanraTixRepository
import app.realtime.NetworkModule
import com.seldara.cosmicrewards.FakeGamesRepository
import com.seldara.cosmicrewards.RecordingTracker
import com.seldara.cosmicrewards.StandInBase
import com.seldara.cosmicrewards.sampleCampaign
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The locked list is the locked home's groups minus installed packages, empty groups dropped. */
class LockedListTest : StandInBase() {
    private val tracker = RecordingTracker()

    /**
     * Signs in first, then adds the token as a Bearer header to every request the service makes.
     */
    private fun repository(): LanraTixRepository {
        val token = server.signIn()
        val client = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }
            .build()
        val module = NetworkModule()
        val retrofit = module.provideRetrofit(client, module.provideMoshi(), application)
        // The DAO is a proxy whose every call returns Unit and stores nothing, so results come
        // only from the server.
        return LanraTixRepository(ApiServices.createLanraTixService(retrofit),
            java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CampaignDao::class.java)) { _, _, _ -> Unit } as CampaignDao)
    }

    @Test fun lockedListIsTheLockedHomeMinusInstalledPackages() = runBlocking {
        server.lockDiscovery(requiredInstalls = 2, requiredGoals = null, bonusDollars = 5)
        // Galaxy Miners and Comet Racer are the whole featured group.
        val bundles = listOf("com.example.games.galaxyminers", "com.example.games.cometracer")
        val installed = FakeGamesRepository(installed = bundles.map { sampleCampaign(it, it) })
        val useCase = LanraTixCampaignsUseCase(repository(), installed, app.di.ServiceModule.provideStorage(), tracker)

        val groups = (useCase.fetchCampaigns(null) as ApiResult.Success).value
        assertEquals(listOf("Puzzle", "Racing", "Card"), groups.map { it.name })
        // With both featured packages installed, the featured group empties and is dropped. Each
        // remaining group keeps one campaign, with ids 2, 4 and 5.
        assertEquals(listOf(listOf("2"), listOf("4"), listOf("5")), groups.map { g -> g.campaigns.map { it.id } })
        assertTrue(groups.flatMap { it.campaigns }.none { it.packageName in bundles })
        // One filtering event per fetched group, the dropped featured group included.
        assertEquals(4, tracker.tracked.size)
        // The first event is the featured group: 2 campaigns fetched, 0 left after removing the
        // installed ones.
        assertEquals(2, tracker.tracked[0]!!["all_campaigns_count"])
        assertEquals(0, tracker.tracked[0]!!["filtered_campaigns_count"])

        // The group filter is passed to the locked home.
        val racing = (useCase.fetchCampaigns("category-2") as ApiResult.Success).value
        assertEquals(listOf("Racing"), racing.map { it.name })
    }
}
