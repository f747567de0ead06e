/*
 * Declares campaign access: a set of suppressed ids to read, save, observe and clear, and suspend
 * fetches and install reports that return ApiResult.
 */
package app.api3

import api.result.ApiResult
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import com.seldara.cosmicrewards.core.models.campaign.CampaignsGroup
import com.seldara.cosmicrewards.core.models.campaign.Store
import kotlinx.coroutines.flow.Flow

/**
 * Campaigns, their groups and the suppressed bundle ids, as CampaignRepositoryImpl serves them.
 */
interface GamesRepository {
    suspend fun getSuppressedCampaignIds(): Set<String>

    suspend fun saveSuppressedCampaigns(ids: List<String>)

    fun observeSuppressedCampaignIds(): Flow<Set<String>>

    suspend fun clearSuppressedCampaigns()

    suspend fun fetchCampaignsHome(): ApiResult<List<CampaignsGroup>>

    suspend fun fetchCampaignGroup(groupId: String): ApiResult<List<Campaign>>

    suspend fun fetchCampaignV2(id: String): ApiResult<Campaign>

    /**
     * refreshCampaigns returns nothing; its outcome is not reported to the caller.
     */
    suspend fun refreshCampaigns()

    suspend fun fetchCampaignDetails(campaignId: String): ApiResult<Campaign>

    suspend fun resolveStoreUrl(url: String, store: Store): ApiResult<String>

    suspend fun reportInstallByBundleId(bundleId: String, storeName: String): ApiResult<Unit>

    /**
     * Returns a bare list of (Int, String) pairs rather than an ApiResult; chain defaults to
     * empty, and callers can pass the steps already collected.
     */
    suspend fun resolveRedirectChain(
        url: String,
        store: Store,
        chain: List<Pair<Int, String>> = emptyList(),
    ): List<Pair<Int, String>>

    suspend fun fetchInstalledCampaigns(updatesOnly: Boolean = false): ApiResult<List<Campaign>>

    suspend fun fetchLatestInstalled(): ApiResult<Unit>
}
