/*
 * Turns a campaign id into a launch outcome. It fetches the campaign, resolves its tracking link
 * to a store URL on the IO dispatcher, and picks the tracking targets to start. Two analytics
 * events are then recorded on every call, whichever outcome was reached, and the outcome is
 * returned unchanged.
 */
package app.campaigns.filter

import analytics.AnalyticsProvider
import analytics.EventTracker
import api.result.ApiResult
import app.api3.GamesRepository
import app.util.DispatcherProvider
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import javax.inject.Inject
import kotlinx.coroutines.withContext
import models.TrackingTarget

class LaunchPreparer @Inject constructor(
    private val gamesRepository: GamesRepository,
    private val dispatcherProvider: DispatcherProvider,
    private val eventTracker: EventTracker,
) {

    suspend fun prepareLaunch(
        campaignId: String,
        gameId: Int,
        store: String,
        isFtueFlow: Boolean = false,
    ): LaunchOutcome {
        // A failed campaign fetch maps to PrepareBlastoffError, while failures after the campaign
        // is known map to FinalGameUrlError, so callers can tell the two stages apart.
        val outcome = when (val campaigns = gamesRepository.fetchCampaignV2(campaignId)) {
            is ApiResult.Success -> fetchStoreUrl(campaigns.value)
            is ApiResult.ApiError -> LaunchOutcome.PrepareBlastoffError
        }

        // Both events are sent even when the outcome is an error, because tracking runs after the
        // outcome is decided and never inspects it.
        eventTracker.trackEvent(
            "install_click",
            mapOf(
                "game_id" to gameId,
                "campaign_id" to campaignId,
                "store" to store,
                "is_ftue_flow" to isFtueFlow
            ),
            listOf(
                AnalyticsProvider.FIREBASE_ANALYTICS,
                AnalyticsProvider.INSTALLATION_CREDIT,
                AnalyticsProvider.AB_TESTING,
                AnalyticsProvider.CLEVERTAP_ANALYTICS,
                AnalyticsProvider.DATADOG_ANALYTICS
            )
        )

        eventTracker.trackEvent(
            "app_launched",
            mapOf(
                "event" to "game_open",
                "game_id" to gameId,
                "campaign_id" to campaignId,
                "store" to store,
                "is_ftue_flow" to isFtueFlow
            ),
            listOf(
                AnalyticsProvider.FIREBASE_ANALYTICS,
                AnalyticsProvider.AB_TESTING,
                AnalyticsProvider.DATADOG_ANALYTICS
            )
        )


        return outcome
    }

    private suspend fun fetchStoreUrl(campaign: Campaign): LaunchOutcome =
        withContext(dispatcherProvider.io) {
            // A campaign without a tracking link cannot be resolved and falls through the elvis
            // branch to FinalGameUrlError.
            campaign.trackingLink?.let { url ->
                when (val storeUrl = gamesRepository.resolveStoreUrl(url, campaign.store)) {
                    is ApiResult.Success -> {
                        // Both targets come from the fetched campaign, so the install check
                        // carries that campaign's id, bundle id, app id and store.
                        val services = setOf(
                            TrackingTarget.TrackingService,
                            TrackingTarget.InstallDetectService(
                                campaign.id,
                                campaign.app.bundleId,
                                campaign.app.id,
                                campaign.store
                            )
                        )
                        LaunchOutcome.LaunchStoreAndStartServices(campaign, url = storeUrl.value, services)
                    }

                    is ApiResult.ApiError -> LaunchOutcome.FinalGameUrlError
                }
            } ?: LaunchOutcome.FinalGameUrlError
        }
}
