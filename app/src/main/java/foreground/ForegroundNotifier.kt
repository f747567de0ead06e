/*
 * Creates the low-importance channel, builds an ongoing notification on it and then promotes the
 * service, in that order. On Android 8 and later, a notification posted to a channel that doesn't
 * exist isn't shown.
 */
package foreground

import android.app.Service
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.seldara.cosmicrewards.R

/** Puts a service in the foreground with the app's ongoing notification. */
object ForegroundNotifier {
    const val CHANNEL_ID = "app_installed_channel_id"

    fun startForeground(service: Service, id: Int) {
        // Creating a channel that already exists only updates its name, so running this on every
        // start is allowed.
        NotificationManagerCompat.from(service).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(service.getString(R.string.foreground_channel_name))
                .build(),
        )
        val notification =
            NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentText(service.getString(R.string.foreground_notification_text))
                .setOngoing(true)
                .build()
        service.startForeground(id, notification)
    }
}
