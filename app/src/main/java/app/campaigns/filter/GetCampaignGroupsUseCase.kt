/*
 * Builds the home screen's campaign groups. It fetches the groups, removes campaigns whose app
 * bundle id is in the repository's suppressed set, and then shapes each group by its card style. A
 * featured group falls back to campaigns from any group when all of its own are hidden.
 * Recently-played and standard groups are cut to a per-style limit taken from the feature-flag
 * campaign config. Each group's filtering sends one analytics event with before and after counts.
 */
package app.campaigns.filter

import analytics.AnalyticsProvider
import analytics.EventTracker
import api.result.ApiResult
import app.api3.GamesRepository
import app.earning.CardStyle
import app.featureflag.FeatureFlagManager
import app.util.DispatcherProvider
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import com.seldara.cosmicrewards.core.models.campaign.CampaignsGroup
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Every field is an injected val and nothing is cached, so each call reads the feed, flags and
 * suppressed set again.
 */
class GetCampaignGroupsUseCase @Inject constructor(
    private val gamesRepository: GamesRepository,
    private val featureFlagManager: FeatureFlagManager,
    private val dispatcherProvider: DispatcherProvider,
    private val eventTracker: EventTracker
) {

    /**
     * Runs on the IO dispatcher. Limits and the hidden set are read once and shared by all groups.
     */
    suspend fun getCampaignGroups(): ApiResult<List<CampaignsGroup>> =
        withContext(dispatcherProvider.io) {
            gamesRepository.fetchCampaignsHome()
                .mapSuspend { groups ->
                    val viewAllLimits =
                        featureFlagManager.getCampaignConfig().viewAllCategoryLimits
                    // These ids are compared with each campaign's app bundleId, not with any
                    // campaign id field.
                    val campaignsToHide = gamesRepository.getSuppressedCampaignIds()
                    // A group that ends up empty is dropped. The remaining groups keep their
                    // order.
                    groups.mapNotNull { group ->
                        when (group.type) {
                            // The whole group list is passed in so the fallback can draw campaigns
                            // from other groups, including ones later in the list.
                            CardStyle.FEATURED ->
                                featuredCampaigns(group, groups, campaignsToHide)

                            CardStyle.RECENTLY_PLAYED -> recentlyPlayedCampaigns(
                                group,
                                viewAllLimits.recentlyPlayed,
                                campaignsToHide
                            )

                            CardStyle.STANDARD -> standardCampaigns(
                                group,
                                viewAllLimits.allCategories,
                                campaignsToHide
                            )
                        }
                    }
                }
        }

    private fun featuredCampaigns(
        group: CampaignsGroup,
        groups: List<CampaignsGroup>,
        campaignsToHide: Set<String>
    ): CampaignsGroup? {
        // Featured groups get no size limit here, unlike the other two styles.
        val campaigns = group.campaigns.filter { campaign ->
            !campaignsToHide.contains(campaign.app.bundleId)
        }.ifEmpty {
            // If every featured campaign is hidden, this takes the first four unhidden campaigns
            // across all groups, in group order.
            groups.flatMap { it.campaigns }
                .filter { campaign -> !campaignsToHide.contains(campaign.app.bundleId) }
                .take(FEATURED_FALLBACK_GAMES_LIMIT)
        }
        val resultGroup = group.copy(campaigns = campaigns)
        // Counts compare the original group with the result. For example, 3 featured campaigns all
        // hidden plus the fallback gives all=3, filtered=4.
        trackFiltering("featured", group.campaigns, resultGroup.campaigns)
        // Null only when even the fallback found nothing unhidden.
        return resultGroup.takeIf { it.campaigns.isNotEmpty() }
    }

    private fun recentlyPlayedCampaigns(
        group: CampaignsGroup,
        limit: Int,
        campaignsToHide: Set<String>
    ): CampaignsGroup? {
        val campaigns = group.campaigns.filter { campaign ->
            !campaignsToHide.contains(campaign.app.bundleId)
        }
        // The event fires before the empty check, so a group that is then dropped still reports,
        // for example all=5, filtered=0.
        trackFiltering("recently_played", group.campaigns, campaigns)
        // With limit 10 and 12 campaigns, 3 of them hidden, 9 remain and all are kept.
        // shouldShowSeeAll is true because it compares the unfiltered count, 12, with the limit.
        return campaigns
            .ifEmpty { null }
            ?.let { filteredCampaigns ->
                group.copy(
                    shouldShowSeeAll = group.campaigns.size > limit,
                    campaigns = campaigns.take(limit)
                )
            }
    }

    private fun standardCampaigns(
        group: CampaignsGroup,
        limit: Int,
        campaignsToHide: Set<String>
    ): CampaignsGroup? {
        val campaigns = group.campaigns.filter { campaign ->
            !campaignsToHide.contains(campaign.app.bundleId)
        }
        // Standard groups report their own name as the category, so these events are split per
        // group.
        trackFiltering(group.name, group.campaigns, campaigns)
        // This shapes the group the same way as recently played, but the limit comes from
        // allCategories and is shared by every standard group.
        return campaigns
            .ifEmpty { null }
            ?.let { filteredCampaigns ->
                group.copy(
                    shouldShowSeeAll = group.campaigns.size > limit,
                    campaigns = campaigns.take(limit)
                )
            }
    }

    /**
     * Only the category and two counts are sent, with no campaign identifiers. Every call targets
     * the same two analytics providers.
     */
    private fun trackFiltering(
        category: String,
        all_campaigns: List<Campaign>,
        filtered_campaigns: List<Campaign>
    ) {
        eventTracker.trackEvent(
            eventName = "GetCampaignsGroupsUseCase_filtering",
            params = mapOf(
                "category" to category,
                "all_campaigns_count" to all_campaigns.size,
                "filtered_campaigns_count" to filtered_campaigns.size
            ),
            eventTargetList = listOf(
                AnalyticsProvider.FIREBASE_ANALYTICS,
                AnalyticsProvider.DATADOG_ANALYTICS
            )
        )
    }

    companion object {
        /**
         * This cap applies only when every campaign in the featured group's own list is hidden.
         */
        private const val FEATURED_FALLBACK_GAMES_LIMIT = 4
    }
}
