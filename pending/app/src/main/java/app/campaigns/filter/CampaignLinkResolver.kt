package app.campaigns.filter

import api.result.ApiResult
import app.api3.GamesRepository
import app.launch.IntentManager
import com.seldara.cosmicrewards.core.models.campaign.Campaign

class CampaignLinkResolver(
    private val gamesRepository: GamesRepository,
    private val intentManager: IntentManager,
) {

    suspend fun resolveCampaigns(): ApiResult<List<Campaign>> =
        gamesRepository.getCampaigns()
            .map { markAvailable(it) }

    /**
     * Duplicate ids keep only their first occurrence, and each remaining campaign gets
     * prepareBlastoff recomputed from its app id.
     */
    private fun markAvailable(result: List<Campaign>): List<Campaign> =
        result
            .distinctBy { it.id }
            .map {
                it.copy(
                    prepareBlastoff = intentManager.prepareBlastoff(it.app.id),
                )
            }
}
