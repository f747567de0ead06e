package app.campaigns.filter

import api.result.ApiResult
import app.api3.GamesRepository
import app.launch.IntentManager
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import javax.inject.Inject

class CampaignLinkResolver @Inject constructor(
    private val gamesRepository: GamesRepository,
    private val intentManager: IntentManager,
) {

    suspend fun resolveCampaigns(): ApiResult<List<Campaign>> =
        gamesRepository.fetchInstalledCampaigns()
            .map { markAvailable(it) }

    /**
     * Duplicate ids keep only their first occurrence, and each remaining campaign gets
     * isCurrentlyInstalled recomputed from its app's bundle id.
     */
    private fun markAvailable(result: List<Campaign>): List<Campaign> =
        result
            .distinctBy { it.id }
            .map {
                it.copy(
                    isCurrentlyInstalled = intentManager.isPackageEnabled(it.app.bundleId),
                )
            }
}
