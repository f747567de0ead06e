/*
 * Builds the list of campaigns for the "ftue" category, sized by a feature-flag value. It takes
 * the category's campaigns and cuts them down to that size, or tops them up from the home campaign
 * feed when there are too few. If the category request fails, the whole list comes from the home
 * feed. Errors from the home feed are returned unchanged.
 */
package app.campaigns.filter

import api.result.ApiResult
import app.api3.GamesRepository
import app.featureflag.FeatureFlagManager
import app.launch.IntentManager
import app.util.DispatcherProvider
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import javax.inject.Inject
import kotlinx.coroutines.withContext

internal class CampaignLoader @Inject constructor(
    private val getCampaignsByCategoryUseCase: GetCampaignsUseCase,
    private val gamesRepository: GamesRepository,
    private val intentManager: IntentManager,
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlag: FeatureFlagManager,
) {

    suspend fun load(): ApiResult<List<Campaign>> {
        // Reads the flag as a Number and converts it to Int; this is the target list size.
        val minimumCount = (featureFlag.getFtueListSize().resolveValue() as Number).toInt()
        return when (val result = getCampaignsByCategoryUseCase.fetchCampaigns("ftue")) {
            is ApiResult.Success -> if (result.value.size < minimumCount) {
                // For example, a target of 5 with 3 category campaigns asks for 2 more, appended
                // after the existing 3.
                fetchMore(minimumCount - result.value.size, result.value)
            } else {
                // The Default dispatcher runs the list work away from the caller's dispatcher.
                withContext(dispatcherProvider.default) {
                    result.map { it.take(minimumCount) }
                }
            }

            is ApiResult.ApiError -> fetchMore(minimumCount)
        }
    }

    // Tops up the given list with the highest-revenue campaigns that are not already in it
    private suspend fun fetchMore(
        minimumCount: Int,
        existingCampaigns: List<Campaign> = emptyList(),
    ): ApiResult<List<Campaign>> {
        // On error this returns only the error, so any existing campaigns passed in are lost.
        return when (val result = gamesRepository.fetchCampaignsHome()) {
            is ApiResult.Success -> withContext(dispatcherProvider.default) {
                ApiResult.Success(
                    result.value.asSequence()
                        .flatMap {
                            it.campaigns
                        }
                        .distinct()
                        .sortedByDescending { it.revenue }
                        .mapNotNull {
                            // Because the sequence is lazy after sorting, canOpen runs only until
                            // enough campaigns have passed the later filters.
                            val campaign = it.copy(
                                isCurrentlyInstalled = it.canOpen(intentManager),
                            )
                            // Drops campaigns that open on the device but have no install.
                            if (campaign.isCurrentlyInstalled == true && !campaign.hasInstall) {
                                null
                            } else {
                                campaign
                            }
                        }
                        .filter {
                            // Compares the copied campaign, with isCurrentlyInstalled set, against
                            // the existing list by equality.
                            it !in existingCampaigns
                        }
                        .take(minimumCount)
                        .toList()
                        .let {
                            existingCampaigns + it
                        },
                )
            }

            is ApiResult.ApiError -> result
        }
    }

    companion object
}
