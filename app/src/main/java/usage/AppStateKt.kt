/*
 * Helpers that ask Android system services about running services, recent app usage and
 * package-install sessions. checkUsageState reads recent usage stats, orders them by last-used
 * time and judges from the two newest entries whether the campaign's app is in front. It passes
 * that verdict to CampaignStateTracker.updateState and returns what that call returns.
 * observeInstallProgress hooks a PackageInstaller session callback that forwards progress for one
 * session and unregisters itself when that session finishes. The two start helpers consult
 * isServiceRunning first, so a service already listed as running is not started again.
 */
package usage

import analytics.EventTracker
import app.campaign.TrackableCampaign
import android.app.ActivityManager
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import androidx.core.content.ContextCompat
import java.util.TreeMap

/** Returns whether a service of the given class is currently running. */
fun Context.isServiceRunning(serviceClass: Class<*>): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Integer.MAX_VALUE asks for the whole list. On Android 8.0 and later this call returns only
    // the caller's own services, so this check only fits this app's own service classes.
    for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
        if (serviceClass.name == service.service.className) {
            return true
        }
    }
    return false
}

/**
 * Returns false without touching the tracker when the bundle id is empty. Otherwise it returns
 * whatever updateState returns: false when the launcher or this app is among the two newest
 * entries, true when the campaign package is, and false when five minutes have passed since
 * startedAt.
 */
fun Context.checkUsageState(
    campaign: TrackableCampaign,
    stateChangeDecider: CampaignStateTracker, startedAt: Long,
    eventTracker: EventTracker
): Boolean {
    val packageName = campaign.bundleId
    if (packageName.isEmpty()) return false

    val usageEnable: Boolean
    // The home launcher and this app's own package both count as the user having left the campaign
    // app.
    val prevPackage = stateChangeDecider.getLauncherPackage(this)
    val ownAppPackage = "com.example.client"

    val allowedPackages: List<String> = listOf(prevPackage, ownAppPackage)

    val currentTime = System.currentTimeMillis()
    val usm = getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
    val recentUsages = runCatching {
        // The window is 1000000 ms, about 16.7 minutes back from now. runCatching turns any
        // exception from the query into null, which takes the else branch and reports false.
        usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, currentTime - 1000000, currentTime)
    }.getOrNull()

    val runningAppList = ArrayList<UsageStats>()
    if (recentUsages != null && recentUsages.count() > 0) {
        // The TreeMap sorts by lastTimeUsed in ascending order, so the tail of runningAppList
        // holds the most recently used apps. Two entries with the same timestamp collide, and the
        // one seen later wins.
        val myUsageStatsMap = TreeMap<Long, UsageStats>()
        for (rus in recentUsages) {
            myUsageStatsMap[rus.lastTimeUsed] = rus
        }
        if (!myUsageStatsMap.isEmpty()) {
            for (key in myUsageStatsMap.keys) {
                myUsageStatsMap[key]?.let {
                    runningAppList.add(it)
                }
            }
        }
        val count = runningAppList.count()
        // 300000 ms is 5 minutes. Past that, the state is set to false with inactive = true
        // whatever the usage shows, which the tracker logs as usage_inactive.
        val res = if (System.currentTimeMillis() > startedAt + 300000) {
            stateChangeDecider.updateState(campaign, false, this, eventTracker, true)
        } else {
            // count > 1 guarantees that both count - 1 and count - 2 exist. With 5 entries, index
            // 4 is inspected first and then index 3.
            if (count > 1) {
                // Only the two most recently used apps are inspected
                for (offset in 1..2) {
                    val smallmProcess = runningAppList[count - offset]
                    // Allowed packages are tested before the campaign package on each entry. A
                    // launcher as the newest entry therefore yields false even when the campaign
                    // app is second.
                    for (allowedPackage in allowedPackages) {
                        if (allowedPackage == smallmProcess.packageName) {
                            return stateChangeDecider.updateState(
                                campaign,
                                false,
                                this,
                                eventTracker
                            )
                        }
                    }
                    if (smallmProcess.packageName == packageName) {
                        return stateChangeDecider.updateState(campaign, true, this, eventTracker)
                    }
                }
            }
            // Reached when fewer than two entries exist or when neither of the two newest entries
            // matches any package.
            stateChangeDecider.updateState(campaign, false, this, eventTracker)
        }

        usageEnable = res
    } else {
        // Null or empty usage results are treated as the campaign app not being in use.
        usageEnable = stateChangeDecider.updateState(campaign, false, this, eventTracker)
    }

    return usageEnable
}

/**
 * True when any installer session returned by allSessions names this package.
 */
fun Context.isPackageInstalling(packageName: String): Boolean {
    val packageInstaller = packageManager.packageInstaller
    packageInstaller.allSessions.forEach { sessionInfo ->
        sessionInfo.appPackageName?.let {
            if (it == packageName) {
                return true
            }
        }
    }
    return false
}

fun Context.observeInstallProgress(
    packageName: String,
    installingProgress: (Int) -> Unit,
    isActive: (Boolean) -> Unit,
    onFinished: (() -> Unit)?
) {
    val packageInstaller = packageManager.packageInstaller

    // Only progress from the first matching session is forwarded. If none exists at registration,
    // no callback is registered and no progress is reported.
    val sessionId = packageInstaller.allSessions.firstOrNull {
        it.appPackageName == packageName
    }?.sessionId ?: return
    // The callback's own parameters are named sessionId and shadow the outer val inside those
    // methods, so they compare against this copy.
    val watchedSessionId = sessionId

    packageInstaller.registerSessionCallback(object : PackageInstaller.SessionCallback() {
        override fun onCreated(sessionId: Int) {

        }

        override fun onBadgingChanged(sessionId: Int) {

        }

        override fun onActiveChanged(sessionId: Int, active: Boolean) {
            if (sessionId == watchedSessionId) isActive(active)
        }

        override fun onProgressChanged(id: Int, progress: Float) {
            sessionId.takeIf { integer -> integer == id }?.let {
                // The installer reports progress as a fraction from 0 to 1. For example, 0.427
                // becomes 42, because toInt truncates.
                installingProgress((100 * progress).toInt())
            }
        }

        override fun onFinished(sessionId: Int, success: Boolean) {
            if (sessionId != watchedSessionId) return
            // The callback is removed on every finish of the watched session. A failed install
            // therefore stops all updates without reporting 100 or calling onFinished.
            packageInstaller.unregisterSessionCallback(this)
            if (!success) return
            installingProgress(100)
            onFinished?.invoke()
        }
    })
}

/** Starts the service if it is not already running. */
fun startForegroundServiceIfNotRunning(
    context: Context,
    serviceClass: Class<*>,
    extra: Pair<String, Int>? = null
) {
    if (!context.isServiceRunning(serviceClass)) {
        val intent = Intent(context, serviceClass)
        intent.putExtra(extra?.first, extra?.second)
        // ContextCompat uses startForegroundService on Android 8.0 and later and startService
        // before that. A service started this way must call startForeground soon after it starts.
        ContextCompat.startForegroundService(context, intent)
    }
}

/** Starts the service if it is not already running. */
fun startServiceIfNotRunning(context: Context, serviceClass: Class<*>, extra: Pair<String, Int>? = null) {
    if (!context.isServiceRunning(serviceClass)) {
        val intent = Intent(context, serviceClass)
        intent.putExtra(extra?.first, extra?.second)
        context.startService(intent)
    }
}
