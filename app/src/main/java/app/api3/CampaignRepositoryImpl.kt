/*
 * Fetches reward campaigns from the API, caches them and a set of suppressed bundle ids in local
 * DAOs, reports installs, and turns tracking links into store links. A successful home fetch
 * returns its groups at once and writes each group's campaigns to the cache later, on the
 * repository's own scope. Install reports look up that cache by bundle id and store, so they only
 * succeed after a home fetch has stored the campaign. Both redirect resolvers open one connection
 * per hop with automatic redirects off. They send the access token and device id only to the host
 * of the first URL.
 */
package app.api3

import analytics.AnalyticsProvider
import analytics.EventTracker
import api.result.ApiResult
import api.result.toApiResult
import app.earnings.entity.CampaignEntity
import entity.SuppressedCampaignEntity
import app.util.DateUtils
import app.util.DispatcherProvider
import campaigns.fromCampaign
import com.seldara.cosmicrewards.core.data.games.dto.InstalledGameBodyDTO
import com.seldara.cosmicrewards.core.data.games.dto.toDomain
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import com.seldara.cosmicrewards.core.models.campaign.CampaignsGroup
import com.seldara.cosmicrewards.core.models.campaign.Store
import app.database.CampaignDao
import app.database.SuppressedCampaignDao
import session.TokenDao
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject

class CampaignRepositoryImpl @Inject constructor(
    private val apiV2: CampaignApi,
    private val tokenDao: TokenDao,
    private val campaignDao: CampaignDao,
    private val suppressedCampaignsDao: SuppressedCampaignDao,
    private val dispatcherProvider: DispatcherProvider,
    private val eventTracker: EventTracker,
) : GamesRepository {

    /**
     * This scope belongs to the repository, not the caller, so cache writes started by
     * fetchCampaignsHome keep running after that call returns.
     */
    private val scope = CoroutineScope(Job() + dispatcherProvider.default)

    //region GamesRepository

    override suspend fun getSuppressedCampaignIds(): Set<String> =
        withContext(dispatcherProvider.io) {
            // Only bundleId is kept, and toSet collapses duplicate rows into one entry.
            suppressedCampaignsDao.getAll().map { it.bundleId }.toSet()
        }

    override suspend fun saveSuppressedCampaigns(ids: List<String>) {
        withContext(dispatcherProvider.io) {
            suppressedCampaignsDao.insertAll(ids.map { SuppressedCampaignEntity(it) })
        }
    }

    /**
     * Emits a fresh set each time the DAO flow emits; flowOn moves only the mapping onto the
     * default dispatcher.
     */
    override fun observeSuppressedCampaignIds(): Flow<Set<String>> =
        suppressedCampaignsDao.observeAll()
            .map { entities -> entities.map { it.bundleId }.distinct().toSet() }
            .flowOn(dispatcherProvider.default)

    override suspend fun clearSuppressedCampaigns() {
        withContext(dispatcherProvider.io) {
            suppressedCampaignsDao.clearAll()
        }
    }

    /**
     * A null groups list becomes an empty list. doOnSuccess launches the sync without waiting, so
     * the caller gets the groups before the cache is written.
     */
    override suspend fun fetchCampaignsHome(): ApiResult<List<CampaignsGroup>> =
        apiV2.getHomeCampaigns()
            .map { it.home.groups?.toDomain() ?: emptyList() }
            .toApiResult()
            .doOnSuccess { groups -> scope.launch { syncCampaigns(groups) } }

    override suspend fun fetchCampaignGroup(
        groupId: String,
    ): ApiResult<List<Campaign>> =
        apiV2.getGroup(groupId)
            .map { it.group.campaigns.toDomain() }
            .toApiResult()

    override suspend fun fetchCampaignV2(id: String): ApiResult<Campaign> =
        apiV2.prepareBlastoff(id)
            .map { it.campaign.toDomain() }
            .toApiResult()

    /**
     * Empties the campaign cache before the suppressed ids. Until the next home fetch syncs again,
     * reportInstallByBundleId finds no campaign and returns an error.
     */
    override suspend fun refreshCampaigns() {
        campaignDao.deleteAll()
        clearSuppressedCampaigns()
    }

    override suspend fun fetchCampaignDetails(
        campaignId: String,
    ) = apiV2.getCampaign(campaignId)
        .map { it.campaign.toDomain() }
        .flatMapSuspend {
            // Logs the mapped campaign as a side step of the success path.
            Logger.info("Campaigns V2: $it")
        }
        .toApiResult()

    /**
     * The starting URL's host is fixed here for the whole chain. A malformed URL gives a null
     * host, so no hop gets credentials.
     */
    override suspend fun resolveStoreUrl(
        url: String,
        store: Store,
    ): ApiResult<String> = resolveStoreUrl(url, store, hostOf(url))

    /**
     * redirectsLeft counts down once per hop. With 22 non-store hops, calls run with 20 down to 0.
     * The call at 0 still opens a connection, sees a 3xx and falls through to the error, which
     * makes 21 connections in all.
     */
    private suspend fun resolveStoreUrl(
        url: String,
        store: Store,
        credentialHost: String?,
        redirectsLeft: Int = MAX_REDIRECTS,
    ): ApiResult<String> = withContext(dispatcherProvider.io) {
        try {
            val connection = openRedirectConnection(url, credentialHost)

            connection.connect()

            val responseCode = connection.responseCode

            // A 200 or any other non-3xx response skips straight to the error below, because the
            // page reached is not a store link.
            if (responseCode in 300..399) {
                // A 3xx response with no Location header throws here. The catch turns that into an
                // ApiError.
                val locationHeader = connection.getHeaderField("Location")!!
                // intent:// links are turned into the scheme of the target store
                val actualUrl = when {
                    locationHeader.startsWith("intent://") && store == Store.GooglePlay -> locationHeader.replace(
                        "intent://",
                        "market://",
                    )

                    locationHeader.startsWith("intent://") && store == Store.Galaxy -> locationHeader.replace(
                        "intent://",
                        "samsungapps://",
                    )

                    else -> locationHeader
                }

                if (isStoreUrl(actualUrl)) {
                    return@withContext ApiResult.Success(actualUrl)
                }
                // Follow the next redirect hop
                // Past the last hop allowed, a loop or long chain ends in the error below.
                if (redirectsLeft > 0) {
                    // The next hop uses the raw Location, not the rewritten URL. A relative
                    // Location fails inside URL() and ends in the catch.
                    return@withContext resolveStoreUrl(locationHeader, store, credentialHost, redirectsLeft - 1)
                }
            }
        } catch (e: Exception) {
            // Catches malformed URLs, I/O failures and the missing-header case alike.
            Logger.error(e, "Failed to get the final game url for $url: ")
            return@withContext ApiResult.ApiError(null, e)
        }

        // Reached when a response is not a redirect, or when redirectsLeft hit 0 on a non-store
        // redirect.
        val error = IllegalStateException("Game Play Store URL not found after all redirects for $url: ")
        Logger.error(error)
        ApiResult.ApiError(null, error)
    }

    override suspend fun reportInstallByBundleId(
        bundleId: String,
        storeName: String,
    ): ApiResult<Unit> {
        // The lookup depends on the cache filled by syncCampaigns, keyed by both bundle id and
        // store name.
        val campaign = campaignDao.getCampaign(bundleId, storeName)
        // This one timestamp string goes to both the API body and the analytics event.
        val installedAt = DateUtils.formatNow("yyyy/MM/dd HH:mm:ss")

        return if (campaign != null) {
            // The second map replaces the success flag with the Unit that tracking returns. The
            // event is therefore sent for any successful response, whatever the flag holds.
            apiV2.postAppInstalls(InstalledGameBodyDTO(campaign.id.toInt(), installedAt))
                .map { it.success }
                .map { trackInstallCompleted(campaign, installedAt) }
                .toApiResult()
        } else {
            ApiResult.ApiError(
                null,
                IllegalStateException(
                    "Cannot find a Campaign " +
                        "with the the $bundleId bundle id",
                ),
            )
        }
    }

    /**
     * This overload applies the same credential-host rule as resolveStoreUrl.
     */
    override suspend fun resolveRedirectChain(
        url: String,
        store: Store,
        chain: List<Pair<Int, String>>,
    ): List<Pair<Int, String>> = resolveRedirectChain(url, store, chain, hostOf(url))

    /**
     * This resolver has no hop counter. It stops at a store URL, at a repeated Location, at a
     * non-3xx response or on an exception.
     */
    private suspend fun resolveRedirectChain(
        url: String,
        store: Store,
        chain: List<Pair<Int, String>>,
        credentialHost: String?,
    ): List<Pair<Int, String>> = withContext(dispatcherProvider.io) {
        try {
            val connection = openRedirectConnection(url, credentialHost)

            connection.connect()

            val responseCode = connection.responseCode

            if (responseCode in 300..399) {
                val locationHeader = connection.getHeaderField("Location")!!
                val actualUrl = when {
                    locationHeader.startsWith("intent://") && store == Store.GooglePlay -> locationHeader.replace(
                        "intent://",
                        "market://",
                    )

                    locationHeader.startsWith("intent://") && store == Store.Galaxy -> locationHeader.replace(
                        "intent://",
                        "samsungapps://",
                    )

                    else -> locationHeader
                }
                // Each hop appends (status, rewritten URL). For example, [(302,a)] plus a 301 to b
                // gives [(302,a),(301,b)].
                val accumulated =
                    if (chain.isEmpty()) listOf(Pair(connection.responseCode, actualUrl)) else chain + Pair(
                        connection.responseCode,
                        actualUrl,
                    )

                if (isStoreUrl(actualUrl)) {
                    return@withContext accumulated
                }

                // A Location already in the chain means the redirects loop, so the chain ends here.
                if (chain.any { it.second == actualUrl }) {
                    Logger.error(IllegalStateException("Redirect loop without a store URL for $url: "))
                    return@withContext accumulated
                }

                return@withContext resolveRedirectChain(locationHeader, store, accumulated, credentialHost)
            }
        } catch (e: Exception) {
            // Errors are not logged here. The caller just gets the hops collected before the
            // failure.
            return@withContext chain
        }

        // Reached only for a non-redirect response. The chain gathered so far is returned without
        // the final page.
        Logger.error(IllegalStateException("Game Play Store URL not found after all redirects for $url: "))
        chain
    }

    /**
     * A false updatesOnly passes null rather than false to the API.
     */
    override suspend fun fetchInstalledCampaigns(
        updatesOnly: Boolean,
    ): ApiResult<List<Campaign>> =
        apiV2.getInstalledCampaigns(if (updatesOnly) true else null)
            .map { response -> response.installed?.map { it.toDomain() } ?: emptyList() }
            .toApiResult()

    /**
     * Only the count is logged. On success the caller gets Unit, and the campaigns are not stored.
     */
    override suspend fun fetchLatestInstalled(): ApiResult<Unit> {
        return apiV2.getInstalledCampaigns()
            .map { it.installed?.toDomain() ?: emptyList() }
            .map {
                Logger.info("getInstalledCampaigns V2 size: ${it.size}")
            }
            .toApiResult()
    }

    //endregion

    //region Private

    private fun trackInstallCompleted(campaign: CampaignEntity, installedAt: String) {
        // Sends the same three fields to all five listed providers in one call.
        eventTracker.trackEvent(
            "install_completed",
            mapOf(
                "campaign_id" to campaign.id,
                "app_id" to campaign.app.id,
                "installed_at" to installedAt,
            ),
            listOf(
                AnalyticsProvider.FIREBASE_ANALYTICS,
                AnalyticsProvider.INSTALLATION_CREDIT,
                AnalyticsProvider.AB_TESTING,
                AnalyticsProvider.CLEVERTAP_ANALYTICS,
                AnalyticsProvider.DATADOG_ANALYTICS,
            ),
        )
    }

    /**
     * Starts one coroutine per group, so groups are written in parallel with no ordering between
     * them.
     */
    private fun syncCampaigns(groups: List<CampaignsGroup>) {
        groups.forEach { group ->
            scope.launch(dispatcherProvider.default) {
                val entities = group.campaigns.map { it.fromCampaign() }
                saveCampaigns(entities)
            }
        }
    }

    private suspend fun saveCampaigns(entities: List<CampaignEntity>) {
        withContext(dispatcherProvider.io) {
            campaignDao.insertAll(entities)
        }
    }

    private fun isStoreUrl(url: String): Boolean =
        url.startsWith("market://") ||
            url.startsWith("https://play.google.com/store/apps/") ||
            url.startsWith("https://galaxystore.samsung.com/detail/") ||
            url.startsWith("samsungapps://")

    /**
     * Returns null instead of throwing for a URL that cannot be parsed.
     */
    private fun hostOf(url: String): String? =
        runCatching { URL(url).host }.getOrNull()

    /**
     * Redirects are followed by hand so each Location can be checked. Auth headers go only when
     * the target host matches credentialHost, ignoring case, which keeps the token from reaching
     * other hosts in the chain.
     */
    private fun openRedirectConnection(url: String, credentialHost: String?): HttpURLConnection {
        val target = URL(url)
        return (target.openConnection() as HttpURLConnection).apply {
            instanceFollowRedirects = false
            useCaches = false
            if (!credentialHost.isNullOrEmpty() && target.host.equals(credentialHost, ignoreCase = true)) {
                setRequestProperty("Authorization", tokenDao.getAccessToken())
                setRequestProperty("X-CosmicRewards-DeviceID", tokenDao.getDeviceId())
            }
        }
    }

    //endregion

    companion object
}

/** As many hops as HttpURLConnection follows by itself. */
private const val MAX_REDIRECTS = 20
