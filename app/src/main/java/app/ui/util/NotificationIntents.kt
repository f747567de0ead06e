/*
 * Launches other screens from any Context: the app's notification settings, and a URL viewer that
 * reports launch failures to a callback instead of throwing.
 */
package app.ui.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

fun Context.openNotificationSettings(
    newTask: Boolean = false,
    extraFlags: Boolean = false
) {
    val intent = Intent().apply {
        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        putExtra(Settings.EXTRA_APP_PACKAGE, this@openNotificationSettings.packageName)
        // A Context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (newTask){
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        if (extraFlags){
            // Keeps the settings screen out of history and recents
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        }
    }
    startActivity(intent)
}

fun Context.openUrl(url: String, onError: (Throwable) -> Unit) {
    // Any exception from startActivity, such as no app handling the URI, goes to onError.
    runCatching {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            )
        )
    }.onFailure { error ->
        onError(error)
    }
}
