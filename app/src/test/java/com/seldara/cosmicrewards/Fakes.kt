/*
 * Builds fixtures for the tests. sampleCampaign turns the DTO's mock into a domain campaign and
 * replaces its app's bundle id. FakeGamesRepository answers the calls the tests make from fixed
 * constructor values. RecordingTracker collects the params of every tracked event in call order.
 * Apart from the tracker's list the fakes hold no changing state, so a test can drive the code
 * under test and then read tracked to see one entry per trackEvent call.
 */
package com.seldara.cosmicrewards

import analytics.AnalyticsProvider
import analytics.EventTracker
import api.result.ApiResult
import app.api3.GamesRepository
import com.seldara.cosmicrewards.core.data.games.dto.CampaignDTO
import com.seldara.cosmicrewards.core.data.games.dto.mock
import com.seldara.cosmicrewards.core.data.games.dto.toDomain
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import com.seldara.cosmicrewards.core.models.campaign.CampaignsGroup
import com.seldara.cosmicrewards.core.models.campaign.Store
import kotlinx.coroutines.flow.flowOf

/** The DTO's sample campaign with [id] and the game [bundle]. */
fun sampleCampaign(id: String, bundle: String = "bundle$id"): Campaign =
    CampaignDTO.mock(id).toDomain().let { it.copy(app = it.app.copy(bundleId = bundle)) }

/** A games repository that answers [home] for the home, [hidden] as the suppressed bundles and [installed] as the installs; nothing else is asked of it. */
class FakeGamesRepository(
    private val home: List<CampaignsGroup> = emptyList(),
    private val hidden: Set<String> = emptySet(),
    private val installed: List<Campaign> = emptyList(),
) : GamesRepository {
    /**
     * The same set comes back on every call, and saveSuppressedCampaigns does not add to it, so
     * the suppressed ids stay what the constructor gave.
     */
    override suspend fun getSuppressedCampaignIds() = hidden
    override suspend fun saveSuppressedCampaigns(ids: List<String>) = Unit
    /**
     * flowOf emits the set once and completes, so observers never see a later value.
     */
    override fun observeSuppressedCampaignIds() = flowOf(hidden)
    override suspend fun clearSuppressedCampaigns() = Unit
    override suspend fun fetchCampaignsHome(): ApiResult<List<CampaignsGroup>> = ApiResult.Success(home)
    override suspend fun fetchCampaignGroup(groupId: String) = TODO()
    override suspend fun fetchCampaignV2(id: String) = TODO()
    override suspend fun refreshCampaigns() = Unit
    override suspend fun fetchCampaignDetails(campaignId: String) = TODO()
    override suspend fun resolveStoreUrl(url: String, store: Store) = TODO()
    override suspend fun reportInstallByBundleId(bundleId: String, storeName: String) = TODO()
    /**
     * The chain comes back exactly as passed, so every redirect chain resolves to itself without
     * any request.
     */
    override suspend fun resolveRedirectChain(url: String, store: Store, chain: List<Pair<Int, String>>) = chain
    override suspend fun fetchInstalledCampaigns(updatesOnly: Boolean): ApiResult<List<Campaign>> = ApiResult.Success(installed)
    override suspend fun fetchLatestInstalled() = TODO()
}

/** An event tracker that keeps the params of each event tracked. */
class RecordingTracker : EventTracker {
    /**
     * Entries are nullable because a trackEvent call with null params still adds an element, so
     * the list's size counts the calls.
     */
    val tracked = mutableListOf<Map<String, Any>?>()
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
