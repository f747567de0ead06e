/*
 * Collects every campaign across all groups, optionally refreshes games, and saves the distinct
 * package names of campaigns that have no install id and whose package is enabled as suppressed
 * bundle ids, logging them first as an analytics event. It returns null when there are no
 * campaigns or none qualify. Otherwise it returns the Result from the save, so a save failure is
 * logged rather than thrown.
 */
package app.cyrenor

import analytics.AnalyticsProvider
import analytics.EventTracker
import api.result.ApiResult
import app.api3.GamesRepository
import app.launch.IntentManager
import app.util.DispatcherProvider
import app.lanratix.LanraTixRepository
import kotlinx.coroutines.withContext
import logging.Logger
import javax.inject.Inject

class SuppressedBundleIdsUseCase @Inject constructor(
    private val gamesRepository: GamesRepository,
    private val lanraTixRepository: LanraTixRepository,
    private val intentManager: IntentManager,
    private val dispatcherProvider: DispatcherProvider,
    private val eventTracker: EventTracker,
) {
    suspend fun suppressBundleIds(installedOnly: Boolean) = withContext(dispatcherProvider.io) {
        // Fetch all content locking campaigns
        val campaigns = lanraTixRepository
            .fetchCampaigns(null)
            .let {
                // An ApiError is treated as having no campaigns, which leads to the null return
                // below.
                when (it) {
                    is ApiResult.Success -> it.value.flatMap { group -> group.campaigns }
                    is ApiResult.ApiError -> emptyList()
                }
            }

        // The refresh runs before the empty check, so it happens even when no campaigns were
        // fetched.
        if(installedOnly) {
            // Refresh games info before suppressing
            gamesRepository.refreshCampaigns()
        }

        if (campaigns.isEmpty()) {
            return@withContext null
        }

        // Keep only supported campaigns without an install id
        val campaignIds = campaigns
            .filter { it.isUnrestrictedAndSupported(intentManager) }
            .map { it.packageName }
            .distinct()

        if (campaignIds.isEmpty()) {
            return@withContext null
        }

        eventTracker.trackEvent(
            eventName = "suppressed_bundle_ids_inserted",
            params = mapOf("bundle_ids" to campaignIds.joinToString()),
            eventTargetList = listOf(AnalyticsProvider.FIREBASE_ANALYTICS, AnalyticsProvider.DATADOG_ANALYTICS)
        )

        // Add suppressed bundle ids
        runCatching {
            gamesRepository.saveSuppressedCampaigns(campaignIds)
        }.onSuccess {
            Logger.info("Inserted suppressed bundle ids")
        }.onFailure {
            Logger.error(it, "Failed to insert suppressed bundle ids: ")
        }
    }
}
