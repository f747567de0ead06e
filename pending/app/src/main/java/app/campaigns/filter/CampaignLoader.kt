package app.campaigns.filter

import api.result.ApiResult
import app.api3.GamesRepository
import app.featureflag.FeatureFlagManager
import app.launch.IntentManager
import app.util.DispatcherProvider
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import kotlinx.coroutines.withContext

internal class CampaignLoader(
    private val getCampaignsByCategoryUseCase: GetCampaignsUseCase,
    private val gamesRepository: GamesRepository,
    private val intentManager: IntentManager,
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlag: FeatureFlagManager,
) {

    suspend fun load(): ApiResult<List<Campaign>> {
        // The flag value is both a floor and a cap: shorter lists are topped up, longer ones are
        // cut to this size.
        val minimumCount = featureFlag.ftueListSize.value().toInt()
        return when (val result = getCampaignsByCategoryUseCase("ftue")) {
            is ApiResult.Success -> if (result.value.size < minimumCount) {
                // Asks only for the shortfall, e.g. 3 "ftue" campaigns with a minimum of 5
                // requests 2 more.
                fetchMore(minimumCount - result.value.size, result.value)
            } else {
                withContext(dispatcherProvider.background()) {
                    result.map { it.take(minimumCount) }
                }
            }

            is ApiResult.Failure -> fetchMore(minimumCount)
        }
    }

    // Tops up the given list with the highest-revenue campaigns that are not already in it
    private suspend fun fetchMore(
        minimumCount: Int,
        existingCampaigns: List<Campaign> = emptyList(),
    ): ApiResult<List<Campaign>> {
        // A repository failure is returned as is, so any "ftue" campaigns already loaded are
        // dropped.
        return when (val result = gamesRepository.fetchGames()) {
            is ApiResult.Success -> withContext(dispatcherProvider.background()) {
                ApiResult.Success(
                    result.value.asSequence()
                        .flatMap {
                            it.campaigns
                        }
                        .distinct()
                        .sortedByDescending { it.revenue }
                        .mapNotNull {
                            val campaign = it.copy(
                                isCurrentlyInstalled = canOpen(it, intentManager),
                            )
                            // Drops campaigns whose installState is true but that have no install.
                            if (campaign.installState == true && campaign.hasInstall() == false) {
                                null
                            } else {
                                campaign
                            }
                        }
                        .filter {
                            it !in existingCampaigns
                        }
                        .take(minimumCount)
                        .toList()
                        .let {
                            // Existing campaigns stay first in their order. The result can still
                            // be shorter than the minimum if the repository has too few campaigns.
                            existingCampaigns + it
                        },
                )
            }

            is ApiResult.Failure -> result
        }
    }

    companion object
}
