/*
 * Shows a reminder notification when the app is not in the foreground once a delay has passed. The
 * companion's schedule and cancel both use the class name as the unique work name, so at most one
 * such request is queued at a time and cancel reaches the one schedule created. When the work
 * runs, doWork switches to the io dispatcher, checks foreground state through the injected
 * application, and posts the notification only if the app is inactive. Every path returns success,
 * so WorkManager never retries this work.
 */
package com.seldara.cosmicrewards.workManager

import android.Manifest
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.util.DispatcherProvider
import com.seldara.cosmicrewards.CosmicRewardsApplication
import com.seldara.cosmicrewards.R
import com.seldara.cosmicrewards.activities.main.MainActivity
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

@HiltWorker
class ShowUserInactivityNotificationWorker @AssistedInject constructor(
    @Assisted val context: Context,
    @Assisted private val params: WorkerParameters,
    private val dispatchers: DispatcherProvider,
    private val application: Application

) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return withContext(dispatchers.io) {
            // Foreground state is read when the work runs, not when it was scheduled, so returning
            // to the app before the delay ends suppresses the notification.
            if ( isAppActive().not() ) {
                showInactivityNotification( context )
            }
            Result.success()
        }
    }

    private fun showInactivityNotification( context: Context ) {
        // Without POST_NOTIFICATIONS the worker quietly does nothing and still reports success.
        if (
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) return

        val intent = Intent(context, MainActivity::class.java).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            // Tapping the notification clears the existing task and starts MainActivity in a fresh
            // one.
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        }

        // Request code 0 with an equal intent means each run gets the same PendingIntent.
        // FLAG_IMMUTABLE stops the notification system from altering its intent.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // Android 8 and later drop notifications posted to a channel that has not been created.
        val notification = NotificationCompat.Builder(
            context,
            "app_installed_channel_id"
        )
            .setSmallIcon(R.drawable.notification_icon)
            .setColor(ContextCompat.getColor(context, R.color.primary))
            .setContentText( context.getString(R.string.inactivity_notification_text))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()

        // Fixed id 4 replaces any earlier inactivity notification instead of stacking a new one.
        NotificationManagerCompat.from(context)
            .notify(4, notification)
    }

    /**
     * Returns true only when the application is a CosmicRewardsApplication and it reports being in
     * the foreground.
     */
    private fun isAppActive(): Boolean {
        // An application of any other type is treated as inactive, so the notification is still
        // shown.
        val app = application as? CosmicRewardsApplication

        return app != null && app.isInForeground()
    }

    companion object {

        /**
         * Cancelling by the shared unique name removes a request that is still waiting out its
         * delay, so no notification is posted for it.
         */
        fun cancel( context: Context ){
            WorkManager.getInstance(context)
                .cancelUniqueWork(ShowUserInactivityNotificationWorker::class.java.name )
        }

        /**
         * REPLACE cancels any pending request and starts the delay again. For example, scheduling
         * 24 hours and then scheduling again 2 hours later fires 24 hours after the second call.
         */
        fun schedule( context: Context , delay: Long ,delayTimeUnit: TimeUnit  ) {

            val request = OneTimeWorkRequestBuilder<ShowUserInactivityNotificationWorker>()
                .setInitialDelay(delay, delayTimeUnit )
                .build()

            WorkManager.getInstance(context)
                .beginUniqueWork(ShowUserInactivityNotificationWorker::class.java.name, ExistingWorkPolicy.REPLACE, request)
                .enqueue()
        }

    }

}
