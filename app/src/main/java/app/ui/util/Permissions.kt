/*
 * Checks runtime permissions; notifications count as allowed below API 33, where
 * POST_NOTIFICATIONS is not a runtime permission.
 */
package app.ui.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast

/**
 * Lets lint treat code after this check as running on API 33 or later.
 */
@ChecksSdkIntAtLeast(api = Build.VERSION_CODES.TIRAMISU)
fun isAndroid13OrLater(): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

fun Context.canPostNotifications(): Boolean {
    if (!isAndroid13OrLater()) { return true }
    return hasPermission(permission = Manifest.permission.POST_NOTIFICATIONS)
}


fun Context.hasPermission(permission: String): Boolean {
    return checkSelfPermission(
        permission
    ) == PackageManager.PERMISSION_GRANTED
}
