/*
 * Watches for an install session of one package to become active and then hands off to install
 * tracking. start stops any running instance and launches the service again with package,
 * campaign, store, app id and flow flag as extras. onStartCommand checks these extras and moves
 * the service to the foreground. It also launches a coroutine that queries the package installer
 * once per second. When a session is found, the coroutine logs events, may open the campaign page,
 * starts AppInstalledService to wait for the finished install, and stops itself.
 */
package com.seldara.cosmicrewards.services

import foreground.ForegroundNotifier
import logging.Logger
import analytics.AnalyticsProvider
import analytics.EventTracker
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import campaign.CampaignInstallService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.device.getLastUsedPackage
import app.device.isSessionActive
import dagger.hilt.android.AndroidEntryPoint
import com.seldara.cosmicrewards.core.models.campaign.Store
import javax.inject.Inject

@AndroidEntryPoint(CampaignInstallService::class)
class InstallDetectionService : Hilt_InstallDetectionService() {

    companion object {
        fun start(
            context: Context,
            packageName: String,
            campaignId: String,
            appId: Int,
            storeName: String,
            isLanraTixFlow : Boolean,
        ) {

            // Stopping first makes a new request replace the previous instance instead of running
            // alongside it, and the old instance's polling loop ends with it.
            context.stopService(Intent(context, InstallDetectionService::class.java))
            val intent = Intent(context, InstallDetectionService::class.java).apply {
                putExtra("package_name", packageName)
                putExtra("campaign_id", campaignId)
                putExtra("store_name", storeName)
                putExtra("app-id", appId)
                putExtra("is_content_locking_flow", isLanraTixFlow)

            }
            context.startService(intent)
        }
    }

    @Inject
    lateinit var eventTracker: EventTracker

/**
 * The event name comes from the store string: store "x" gives "x_store_install".
 */
private fun trackStoreInstall(store: String, campaignId: String) {
    val event = "${store}_store_install"

    eventTracker.trackEvent(
        event,
        mapOf(
            "store" to store,
            "campaign_id" to campaignId
        ),
        listOf(AnalyticsProvider.FIREBASE_ANALYTICS, AnalyticsProvider.DATADOG_ANALYTICS)
    )
}


    private fun openCampaignPage(campaignId: String, packageName: String, store:String, isLanraTixFlow : Boolean) {
        val deepLinkUrl = if (isLanraTixFlow){
               "https://app.campaigns.example/content-locking/$campaignId" +
                "?installingPackageName=$packageName" +
                "&installingPkgStoreName=$store"

        }else{
            "sampleapp://campaigns/$campaignId" +
                "?installingPackageName=$packageName" +
                "&installingPkgStoreName=$store"
        }

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl)).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK
            // clears any existing task of the target before it opens.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        runCatching { startActivity(intent) }
            .onFailure { ex ->
                Logger.error(ex, "InstallDetectionService Failed to open app: ")
            }
    }

    override fun onDestroy() {
        Logger.debug("InstallDetectionService destroyed")
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val packageName = intent?.getStringExtra("package_name")
        val campaignId = intent?.getStringExtra("campaign_id")
        // A missing app-id extra yields 0, so appId is null only when the intent itself is null,
        // and the check below lets a 0 id through.
        val appId = intent?.getIntExtra("app-id", 0)
        val storeName = intent?.getStringExtra("store_name")
        val isLanraTixFlow =intent?.getBooleanExtra("is_content_locking_flow", false)?: false

        // If any required extra is missing, the service stops before it polls or enters the
        // foreground.
        if (packageName.isNullOrBlank() || campaignId.isNullOrBlank() ||
            appId == null || storeName.isNullOrBlank()
        ) {
            stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }

        lifecycleScope.launch(Dispatchers.Default) {
            // The first check happens one second after launch, and later checks follow one second
            // after each pass.
            delay(1000L)
            // Polls until the service is destroyed and its lifecycle scope is cancelled
            while (true) {

                if (packageManager.packageInstaller.isSessionActive(packageName)) {
                    eventTracker.trackEvent(
                        "install_detected",
                        mapOf("package_name" to packageName),
                        listOf(AnalyticsProvider.FIREBASE_ANALYTICS, AnalyticsProvider.DATADOG_ANALYTICS),
                    )
                    val store = Store.fromName(storeName)
                    // Google Play always opens the campaign page. Galaxy opens it only when the
                    // most recently used package equals the fixed package name checked here. Any
                    // other store skips it.
                    if (store == Store.GooglePlay || (store == Store.Galaxy && this@InstallDetectionService.getLastUsedPackage() == "com.sec.android.app.samsungapps")) {
                        openCampaignPage(campaignId, packageName, storeName, isLanraTixFlow)
                    }
                    AppInstalledService.start(
                        this@InstallDetectionService,
                        campaignId,
                        packageName,
                        appId
                    )
                    trackStoreInstall(storeName, campaignId)
                    stopSelf()
                }

                delay(1000L)
            }
        }

        // This runs right after the coroutine is launched, long before its first delay ends, so
        // the service is in the foreground while it polls.
        ForegroundNotifier.startForeground(this@InstallDetectionService, 5)

        return super.onStartCommand(intent, flags, startId)
    }
}
