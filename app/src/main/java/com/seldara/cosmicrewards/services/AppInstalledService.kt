/*
 * Waits for one specific package to be added and then reports that install for a campaign. start
 * passes the package name, campaign id and app id as extras, and onStartCommand stores them in
 * fields and puts the service in the foreground. onCreate registers a package-added receiver and a
 * stop receiver before that. A matching added package makes trackInstall send an analytics event,
 * enqueue AppInstalledWorker when both ids are known, and stop the service. A stop broadcast with
 * the same campaign id also stops the service, and onDestroy unregisters both receivers.
 */
package com.seldara.cosmicrewards.services

import broadcast.PackageAddedReceiver
import registration.ReceiverRegistrar
import foreground.ForegroundNotifier
import logging.Logger
import analytics.AnalyticsProvider
import analytics.EventTracker
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import campaign.CampaignService
import com.seldara.cosmicrewards.workManager.AppInstalledWorker
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(CampaignService::class)
class AppInstalledService : Hilt_AppInstalledService() {

        companion object {
            fun start(
                context: Context,
                campaignId: String,
                packageName: String,
                appId: Int
            ) {
                // Any exception from building the intent or starting the service is logged instead
                // of reaching the caller.
                runCatching {
                    val intent = Intent(context, AppInstalledService::class.java).apply {
                        putExtra("package_name", packageName)
                        putExtra("campaign_id", campaignId)
                        putExtra("app-id", appId)
                    }
                    context.startService(intent)
                }.onFailure { ex ->
                    Logger.error(ex, "Failed to start AppInstalledService: ")
                }
            }

            /**
             * Only StopReceivers registered for this action get the broadcast, and an instance
             * stops itself only when the campaign id matches its own.
             */
            fun sendStopBroadcast(context: Context, campaignId: String) {
                val intent = Intent("AppInstalledService.stop").apply {
                    putExtra("campaign_id", campaignId)
                }
                context.sendBroadcast(intent)
            }

            private fun createInstallReceiver(service: AppInstalledService): PackageAddedReceiver {
                return PackageAddedReceiver { pkgName ->
                    if (pkgName == service.packageName) {
                        service.trackInstall(pkgName)
                    }
                }
            }

            private fun createStopReceiver(service: AppInstalledService): StopReceiver {
                return StopReceiver(service)
            }
        }

        @Inject
        lateinit var eventTracker: EventTracker

        private var packageName: String? = null
        private var campaignId: String? = null
        private var appId: Int? = null

        /**
         * Lazy, so each receiver is built on first use in onCreate and the same instance is later
         * passed to unregisterReceiver.
         */
        private val installReceiver by lazy { createInstallReceiver(this) }
        private val stopReceiver by lazy { createStopReceiver(this) }

        override fun onCreate() {
            super.onCreate()
            installReceiver.register(this)
            ReceiverRegistrar.register(stopReceiver, this, "AppInstalledService.stop")
        }

        override fun onDestroy() {
            Logger.debug("AppInstalledService destroyed")
            // Each unregister is wrapped on its own so that a failure on the first does not skip
            // the second or super.onDestroy.
            kotlin.runCatching { unregisterReceiver(installReceiver) }
            kotlin.runCatching { unregisterReceiver(stopReceiver) }
            super.onDestroy()
        }

        override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
            packageName = intent?.getStringExtra("package_name")
            campaignId = intent?.getStringExtra("campaign_id")
            // With an intent present, a missing app id reads as 0, not null; only a null intent
            // leaves appId null.
            appId = intent?.getIntExtra("app-id", 0)
            ForegroundNotifier.startForeground(this, 15)
            return super.onStartCommand(intent, flags, startId)
        }

        private fun trackInstall(packageName: String) {
            eventTracker.trackEvent(
                "app_installed",
                mapOf(
                    "package_name" to packageName,
                    "campaign_id" to (campaignId ?: "null"),
                    "app_id" to (appId ?: "null")
                ),
                listOf(AnalyticsProvider.FIREBASE_ANALYTICS, AnalyticsProvider.DATADOG_ANALYTICS),
            )
            // Example: a start without a campaign id still logs the event with campaign_id "null"
            // but enqueues no worker.
            if (campaignId != null && appId != null) {
                AppInstalledWorker.enqueue(this, packageName, campaignId!!, appId!!)
            }
            stopSelf()
        }

        private class StopReceiver(
            private val service: AppInstalledService
        ) : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val receivedCampaignId = intent?.getStringExtra("campaign_id")
                // A null intent or a missing extra gives null, which also matches when this
                // service has no campaign id stored.
                if (receivedCampaignId == service.campaignId) {
                    service.stopSelf()
                }
            }
        }

    }
