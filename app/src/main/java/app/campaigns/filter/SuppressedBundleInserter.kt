/*
 * Collects the bundle ids of home campaigns that pass canOpenUncompleted, reports them as an
 * analytics event and saves them through the repository, all on the IO dispatcher. It returns null
 * when nothing is left to save, and otherwise the Result of the save.
 */
package app.campaigns.filter

import analytics.AnalyticsProvider
import analytics.EventTracker
import api.result.ApiResult
import app.api3.GamesRepository
import app.launch.IntentManager
import logging.Logger
import app.util.DispatcherProvider
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import kotlinx.coroutines.withContext
import javax.inject.Inject

class SuppressedBundleInserter @Inject constructor(
    private val gamesRepository: GamesRepository,
    private val intentManager: IntentManager,
    private val dispatcherProvider: DispatcherProvider,
    private val eventTracker: EventTracker,
) {

    suspend fun insertSuppressedBundleIds(refresh: Boolean): Result<Unit>? =
        withContext(dispatcherProvider.io) {
            // A failed home fetch counts as an empty list, so it ends in a null return, not an
            // error.
            val campaigns: List<Campaign> = when (val groups = gamesRepository.fetchCampaignsHome()) {
                is ApiResult.Success -> groups.value.map { it.campaigns }.flatten()
                is ApiResult.ApiError -> emptyList()
            }

            // The refresh happens after the read, so the list used below comes from before it.
            if (refresh) {
                gamesRepository.refreshCampaigns()
            }

            if (campaigns.isEmpty()) return@withContext null

            // Duplicates are dropped after filtering, so bundle ids a, b, a that all pass become
            // a, b and are logged as "a, b".
            val bundles = campaigns.mapNotNull { campaign ->
                if (campaign.canOpenUncompleted(intentManager)) {
                    campaign.app.bundleId
                } else {
                    null
                }
            }.takeIf { it.isNotEmpty() }?.distinct() ?: return@withContext null

            eventTracker.trackEvent(
                "suppressed_bundle_ids_inserted",
                mapOf("bundle_ids" to bundles.joinToString()),
                listOf(AnalyticsProvider.FIREBASE_ANALYTICS, AnalyticsProvider.DATADOG_ANALYTICS)
            )

            // A failing save is caught and logged, then returned as a failed Result instead of
            // being thrown.
            runCatching { gamesRepository.saveSuppressedCampaigns(bundles) }
                .onSuccess { Logger.info("Inserted suppressed bundle ids") }
                .onFailure { Logger.error(it, "Failed to insert suppressed bundle ids: ") }
        }

    companion object
}
