/*
 * Extension checks on Context that report whether the app may draw overlays and whether AppOps
 * allows it to read usage stats; the combined check needs both to be granted.
 */
package app.permissions2

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings

fun Context.hasOverlayAndUsageAccess(): Boolean {
    val overlayGranted = Settings.canDrawOverlays(applicationContext)
    val usageGranted = hasUsageStatsAccess()
    return overlayGranted && usageGranted
}

@Suppress("DEPRECATION")
fun Context.hasUsageStatsAccess(): Boolean {
    return try {
        val appInfo = packageManager.getApplicationInfo(packageName, 0)
        val appOpsManager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Before Android Q only checkOpNoThrow exists; from Q on, unsafeCheckOpNoThrow is called
        // with the same op string, uid and package name.
        val mode = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            appOpsManager.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                appInfo.uid,
                packageName,
            )
        } else {
            appOpsManager.unsafeCheckOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                appInfo.uid,
                packageName,
            )
        }
        // Any other mode, such as MODE_IGNORED or MODE_DEFAULT, counts as not granted.
        mode == AppOpsManager.MODE_ALLOWED
    } catch (_: PackageManager.NameNotFoundException) {
        false
    }
}
