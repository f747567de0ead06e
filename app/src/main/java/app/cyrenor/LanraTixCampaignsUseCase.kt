/*
 * Fetches LanraTix campaign groups on the io dispatcher and removes each campaign whose package
 * name matches the bundle id of an installed campaign. Groups left with no campaigns are dropped.
 * For every group, an event records the group name and the campaign counts before and after
 * filtering, sent to Firebase and Datadog.
 */
package app.cyrenor

import analytics.AnalyticsProvider
import analytics.EventTracker
import api.result.ApiResult
import app.api3.GamesRepository
import app.lanratix.LanraTixCampaignsGroup
import app.util.DispatcherProvider
import app.lanratix.LanraTixRepository
import javax.inject.Inject
import kotlinx.coroutines.withContext

class LanraTixCampaignsUseCase @Inject constructor(
    private val lanraTixRepository: LanraTixRepository,
    private val gamesRepository: GamesRepository,
    private val dispatcherProvider: DispatcherProvider,
    private val eventTracker: EventTracker,
) {
    /**
     * Fetch campaigns grouped by filter
     * and filter out all installed packages
     * and remove empty groups
     */
    suspend fun fetchCampaigns(filter: String?): ApiResult<List<LanraTixCampaignsGroup>> = withContext(dispatcherProvider.io) {
        lanraTixRepository.fetchCampaigns(filter).mapSuspend { groupedCampaigns ->
            val installedIds = gamesRepository.fetchInstalledCampaigns().getOrNull().orEmpty().map { it.app.bundleId }
            groupedCampaigns
                .mapNotNull { group ->
                    val filteredCampaigns = group.campaigns.filterNot { it.packageName in installedIds }
                    // This fires once per group, including groups that are dropped below, so their
                    // filtered count can be 0.
                    eventTracker.trackEvent(
                        eventName = "GetLanraTixCampaignsUseCase_filtering",
                        params = mapOf(
                            "group_name" to group.name,
                            "all_campaigns_count" to group.campaigns.size,
                            "filtered_campaigns_count" to filteredCampaigns.size
                        ),
                        eventTargetList = listOf(AnalyticsProvider.FIREBASE_ANALYTICS, AnalyticsProvider.DATADOG_ANALYTICS)
                    )
                    // For example, a group of 3 campaigns with all 3 installed filters to 0,
                    // returns null here, and mapNotNull removes the group.
                    if (group.copy(campaigns = filteredCampaigns).campaigns.isNotEmpty()) {
                        group.copy(campaigns = filteredCampaigns)
                    } else {
                        null
                    }
                }
        }
    }
}
