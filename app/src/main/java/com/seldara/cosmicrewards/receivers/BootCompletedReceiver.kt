/*
 * Restarts the tracker foreground service after the device boots, but only when the permission
 * check passes and a user is logged in.
 */
package com.seldara.cosmicrewards.receivers

import broadcast.BaseReceiver
import logging.Logger
import android.content.Context
import android.content.Intent
import app.auth.LoginRepository
import app.permissions2.PermissionStateManager
import com.seldara.cosmicrewards.services.TrackerService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseReceiver::class)
class BootCompletedReceiver : Hilt_BootCompletedReceiver() {

    @Inject
    lateinit var loginRepository: LoginRepository

    /**
     * Both conditions must hold, and the permission check runs first, so the login lookup is
     * skipped when permissions are missing.
     */
    private fun shouldStartTracker(context: Context): Boolean {
        return PermissionStateManager.hasAllPermissions(context) && loginRepository.isLoggedIn()
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        Logger.info("onReceive: received")

        // Any action other than boot completion is only logged and then ignored.
        if (Intent.ACTION_BOOT_COMPLETED == intent.action) {
            Logger.info("onReceive: received + is android.intent.action.BOOT_COMPLETED")


            if (shouldStartTracker(context)) {
                Logger.info("onReceive: received + should Start Service = True")

                // startForegroundService obliges TrackerService to call startForeground soon after
                // it starts.
                context.startForegroundService(Intent(context, TrackerService::class.java))
            }
        }
    }

}
