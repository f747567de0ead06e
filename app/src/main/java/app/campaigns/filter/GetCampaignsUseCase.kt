/*
 * Fetches campaigns for a currency and, when the result succeeds, records per campaign whether its
 * app package is enabled, filtering some out.
 */
package app.campaigns.filter

import api.result.ApiResult
import app.api3.GamesRepository
import app.launch.IntentManager
import javax.inject.Inject
import com.seldara.cosmicrewards.core.models.campaign.Campaign

class GetCampaignsUseCase @Inject constructor(
    private val gamesRepository: GamesRepository,
    private val intentManager: IntentManager,
) {

    suspend fun fetchCampaigns(currencyName: String): ApiResult<List<Campaign>> =
        gamesRepository.fetchCampaignGroup(currencyName)
            .map { campaigns ->
                campaigns.markAvailable()
            }

    private fun List<Campaign>.markAvailable() =
        mapNotNull { campaign ->
            val isAvailable = intentManager.isPackageEnabled(campaign.app.bundleId)
            campaign.copy(isCurrentlyInstalled = isAvailable).takeIf {
                // Removes campaigns whose app is enabled but have no recorded install; enabled
                // with install, or not enabled, stays.
                !(it.isCurrentlyInstalled == true && !it.hasInstall)
            }
        }
}
