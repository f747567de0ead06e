/*
 * Waits for the campaign package to start installing, then follows its install progress and builds
 * overlay window parameters once the install finishes. A showOverlay call enters through
 * showCampaignOverlay, which checks isPackageInstalling every 500 ms on lifecycleScope until it
 * reports true. From then on, observeInstallProgress callbacks drive the rest: a false isActive
 * stops the service, and onFinished builds the parameters.
 */
package com.seldara.cosmicrewards.services

import logging.Logger
import android.content.Intent
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import campaign.CampaignOverlayService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import usage.isPackageInstalling
import usage.observeInstallProgress
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(CampaignOverlayService::class)
class OverlayService : Hilt_OverlayService() {

        private fun createOverlayParams(campaign: Campaign) {
            // Full-width window anchored to the bottom; touches outside pass to the windows
            // behind, and it never takes key focus.
            val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
            ).apply {
                gravity = Gravity.BOTTOM
                windowAnimations = android.R.style.Animation_Translucent
            }
        }

        private fun showCampaignOverlay(campaign: Campaign) {
            // Relaunches itself every 500 ms until the campaign package reports an install in
            // progress, then watches that progress.
            lifecycleScope.launch {
                // Each check waits first, so the earliest check happens 500 ms after showOverlay
                // is called.
                delay(500L)
                if (this@OverlayService.isPackageInstalling(campaign.app.bundleId)) {
                    // Overlay parameters are built only once onInstalled fires.
                    this@OverlayService.observeInstallProgress(
                        campaign.app.bundleId,
                        installingProgress = { },
                        isActive = {
                            if (!it) {
                                // Closing stops the service only when the callback passes false.
                                stopSelf()
                            }
                        },
                        onFinished = {
                            createOverlayParams(campaign)
                        }
                    )
                } else {
                    // Each retry launches a fresh coroutine instead of looping. The previous one
                    // ends at once, so the stack does not grow. The chain ends when lifecycleScope
                    // is cancelled on destroy.
                    showCampaignOverlay(campaign)
                }
            }

        }
    /**
     * Each call starts its own polling chain, independent of any earlier one.
     */
    override fun showOverlay(campaign: Campaign) {
        showCampaignOverlay(campaign)
    }


    override fun onCreate() {
            super.onCreate()
            Logger.info("OverlayService: onCreate:")


        }

        override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
            // Nothing is read from the intent here, and the base class's result is returned
            // unchanged.
            Logger.info("OverlayService: onStartCommand:")
            return super.onStartCommand(intent, flags, startId)
        }
    }
