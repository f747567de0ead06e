/*
 * Counts installed campaigns by distinct id, mapping the repository's success value, so ids 1, 1,
 * 2 give a count of 2.
 */
package app.campaigns.filter

import api.result.ApiResult
import app.api3.GamesRepository
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import javax.inject.Inject

class UniqueCampaignCounter @Inject constructor(
    private val gamesRepository: GamesRepository,
) {

    suspend fun countUnique(): ApiResult<Int> =
        gamesRepository.fetchInstalledCampaigns()
            .map { countDistinct(it) }

    private fun countDistinct(result: List<Campaign>): Int =
        result
            .distinctBy { it.id }
            .size
}
