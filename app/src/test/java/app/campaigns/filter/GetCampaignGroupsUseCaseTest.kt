package app.campaigns.filter

import analytics.AnalyticsProvider
import analytics.EventTracker
import api.result.ApiResult
import app.api3.GamesRepository
import app.earning.CardStyle
import app.featureflag.FeatureFlagManager
import app.featureflag.FeatureFlagModule
import com.seldara.cosmicrewards.core.data.games.dto.CampaignDTO
import com.seldara.cosmicrewards.core.data.games.dto.mock
import com.seldara.cosmicrewards.core.data.games.dto.toDomain
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import com.seldara.cosmicrewards.core.models.campaign.CampaignsGroup
import com.seldara.cosmicrewards.core.models.campaign.Store
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Home grouping: hidden bundles leave every group, an all-hidden featured group falls back, limits and "see all". */
@RunWith(RobolectricTestRunner::class)
class GetCampaignGroupsUseCaseTest {
    private fun campaign(id: Int): Campaign =
        CampaignDTO.mock(id.toString()).toDomain().let { it.copy(app = it.app.copy(bundleId = "bundle$id")) }

    private fun group(id: String, type: CardStyle, ids: IntRange) =
        CampaignsGroup(id, id, type, ids.map(::campaign))

    private class Repo(val groups: List<CampaignsGroup>, val hidden: Set<String>) : GamesRepository {
        override suspend fun getSuppressedCampaignIds() = hidden
        override suspend fun saveSuppressedCampaigns(ids: List<String>) = Unit
        override fun observeSuppressedCampaignIds() = flowOf(hidden)
        override suspend fun clearSuppressedCampaigns() = Unit
        override suspend fun fetchCampaignsHome(): ApiResult<List<CampaignsGroup>> = ApiResult.Success(groups)
        override suspend fun fetchCampaignGroup(groupId: String) = TODO()
        override suspend fun fetchCampaignV2(id: String) = TODO()
        override suspend fun refreshCampaigns() = Unit
        override suspend fun fetchCampaignDetails(campaignId: String) = TODO()
        override suspend fun resolveStoreUrl(url: String, store: Store) = TODO()
        override suspend fun reportInstallByBundleId(bundleId: String, storeName: String) = TODO()
        override suspend fun resolveRedirectChain(url: String, store: Store, chain: List<Pair<Int, String>>) = chain
        override suspend fun fetchInstalledCampaigns(updatesOnly: Boolean) = TODO()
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

    @Test fun groupsHideSuppressedBundlesFallBackAndLimit() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val dispatchers = app.di.ServiceModule.provideStorage()
        val flags = FeatureFlagManager(context, FeatureFlagModule.provideBuildConfigInfo(context), dispatchers,
            FeatureFlagModule.provideCrmManager(context, dispatchers))
        // Default limits: recently played 10, other categories 4.
        val repo = Repo(
            listOf(group("featured", CardStyle.FEATURED, 1..2), group("recent", CardStyle.RECENTLY_PLAYED, 3..3),
                group("puzzle", CardStyle.STANDARD, 4..9), group("card", CardStyle.STANDARD, 10..10)),
            hidden = setOf("bundle1", "bundle2", "bundle3", "bundle10"),
        )
        val groups = (GetCampaignGroupsUseCase(repo, flags, dispatchers, tracker).getCampaignGroups() as ApiResult.Success).value

        // Featured all hidden: the first four unhidden campaigns across groups; empty groups dropped.
        assertEquals(listOf("featured", "puzzle"), groups.map { it.id })
        assertEquals(listOf("4", "5", "6", "7"), groups[0].campaigns.map { it.id })
        assertEquals(listOf("4", "5", "6", "7"), groups[1].campaigns.map { it.id })
        assertEquals(listOf(false, true), groups.map { it.shouldShowSeeAll })
        assertEquals(2, tracked.first()!!["all_campaigns_count"])
    }
}
