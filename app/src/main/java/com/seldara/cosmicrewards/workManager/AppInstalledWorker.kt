/*
 * Runs as a background job that takes a package name, campaign id and app id, checks whether that
 * package is enabled on the device and, for a campaign, reports the install to the backend. A
 * successful report logs an analytics event, starts campaign tracking, sends a milestone event
 * based on how many installed campaigns the resolver returns, and broadcasts a campaign-installed
 * intent. The companion's enqueue writes the three inputs into Data under the same keys doWork
 * reads back. doWork returns success whatever the report's outcome, after a five-second delay.
 */
package com.seldara.cosmicrewards.workManager

import logging.Logger
import analytics.AnalyticsProvider
import analytics.EventTracker
import android.content.Context
import android.content.Intent
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import api.result.ApiResult
import app.api3.GamesRepository
import app.campaigns.filter.CampaignLinkResolver
import app.launch.IntentManager
import app.util.DispatcherProvider
import com.seldara.cosmicrewards.services.TrackerService
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@HiltWorker
class AppInstalledWorker @AssistedInject constructor(
    @Assisted val context: Context,
    @Assisted private val params: WorkerParameters,
    private val dispatcherProvider: DispatcherProvider,
    private val gamesRepository: GamesRepository,
    private val intentManager: IntentManager,
    private val getInstalledCampaignsUseCase: CampaignLinkResolver,
    private val eventTracker: EventTracker

    ) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {

        // This is scheduled before any input is checked, so it happens even with no campaign or an
        // uninstalled package.
        UpdateSuppressedCampaignsWorker.schedule(
            context = context
        )
        // A missing package name becomes an empty string, which counts as not installed below, and
        // a missing app_id reads as 0.
        val packageName = params.inputData.getString("package_name").orEmpty()
        val appId = params.inputData.getInt("app_id", 0)
        val campaignId = params.inputData.getString("campaign_id")
        val isAppInstalled = withContext(dispatcherProvider.default) {
            if (packageName.isNotBlank())
                intentManager.isPackageEnabled(packageName)
            else false
        }
        eventTracker.trackEvent(
            eventName = "app_installed_worker_started",
            params = mutableMapOf(
                "package_name" to packageName.ifEmpty { "null" },
                "campaign_id" to (campaignId ?: "null"),
                "app_id" to appId,
                "is_app_installed" to isAppInstalled
            ),
            eventTargetList = listOf(
                AnalyticsProvider.FIREBASE_ANALYTICS,
                AnalyticsProvider.DATADOG_ANALYTICS
            )
        )

        // The install is reported only when a campaign id was supplied and the package is enabled;
        // otherwise the run only records the start event.
        if (campaignId != null) {
            if (isAppInstalled) {
                verifyInstallation(
                    packageName = packageName,
                    campaignId = campaignId,
                    appId = appId
                )
            }
        }

        delay(5000)
        Logger.info("AppInstalledWorker finished")
        return Result.success()
    }

    private suspend fun verifyInstallation(
        packageName: String,
        campaignId: String,
        appId: Int
    ) {
        // The report runs on the IO dispatcher, and the follow-up steps run only in its success
        // branch, so an error result leaves nothing tracked or broadcast.
        withContext(dispatcherProvider.io) {
            val result = gamesRepository.reportInstallByBundleId(packageName, campaignId)
            result.onSuccessSuspend {
                eventTracker.trackEvent(
                    eventName = "post_is_app_installed_success",
                    params = mutableMapOf(
                        "package_name" to packageName,
                        "campaign_id" to campaignId,
                        "app_id" to appId,
                    ),
                    eventTargetList = listOf(
                        AnalyticsProvider.FIREBASE_ANALYTICS,
                        AnalyticsProvider.DATADOG_ANALYTICS
                    )
                )
                TrackerService.startCampaignTracking( contextCompat = context, campaignId = campaignId )
                trackCampaignInstalls(appId = appId , campaignId = campaignId)
                context.sendBroadcast(Intent("com.seldara.cosmicrewards.CAMPAIGN_INSTALLED_ACTION"))
            }
        }
    }

    private suspend fun trackCampaignInstalls(appId: Int, campaignId: String) {
        when( val result = getInstalledCampaignsUseCase.resolveCampaigns() ) {
            is ApiResult.Success -> {
                // The number of resolved installed campaigns picks the milestone event: for
                // example, 3 campaigns gives "third_app_download", while 0 or 5 or more send
                // nothing. This call passes no target list, so trackEvent's default targets apply.
                val eventName = when (  result.value.size ) {
                    1 -> "first_app_download"
                    2 -> "second_app_download"
                    3 -> "third_app_download"
                    4 -> "fourth_app_download"
                    else -> null
                }
                eventName?.let {
                    eventTracker.trackEvent(
                        it,
                        mutableMapOf(
                            "app_id" to appId,
                            "campaign_id" to campaignId
                        )
                    )
                }
            }
            is ApiResult.ApiError -> {
                // Failing to resolve campaigns is only logged, so the worker still finishes with
                // success.
                Logger.error( result.throwable  , "Failed to get Installed campaigns in TrackInstalledGameEventWorker: ")
            }
        }
    }

    companion object {
        fun enqueue(context: Context , packageName: String, campaignId: String,appId: Int) {

            val data = Data.Builder()
                .putString("package_name", packageName)
                .putString("campaign_id", campaignId  )
                .putInt("app_id", appId)
                .build()

            val workRequest = OneTimeWorkRequestBuilder<AppInstalledWorker>()
                .setInputData(data)
                .build()

            // The package name is the unique work name and the policy is KEEP, so a second enqueue
            // for the same package is dropped while one is pending or running, even with a
            // different campaign id.
            WorkManager.getInstance(context)
                .beginUniqueWork(packageName, ExistingWorkPolicy.KEEP, workRequest)
                .enqueue()
        }
    }
}
