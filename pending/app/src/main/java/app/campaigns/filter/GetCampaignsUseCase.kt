package app.campaigns.filter

import api.result.ApiResult
import app.api3.GamesRepository
import app.launch.IntentManager
import com.seldara.cosmicrewards.core.models.campaign.Campaign

internal class GetCampaignsUseCase(
    private val gamesRepository: GamesRepository,
    private val intentManager: IntentManager,
) {

    suspend fun fetchCampaigns(currencyName: String): ApiResult<List<Campaign>> =
        gamesRepository.getCampaigns(currencyName)
            .map { campaigns ->
                campaigns.markAvailable()
            }

    private fun List<Campaign>.markAvailable() =
        mapNotNull { campaign ->
            val isAvailable = campaign.canOpen(intentManager)
            // isCurrentlyInstalled is set from whether the app can be opened, whatever it held
            // before.
            campaign.copy(isCurrentlyInstalled = isAvailable).takeIf {
                // Drops campaigns whose app opens on the device but have no recorded install.
                !(it.isCurrentlyInstalled == true && !it.hasInstall)
            }
        }
}
