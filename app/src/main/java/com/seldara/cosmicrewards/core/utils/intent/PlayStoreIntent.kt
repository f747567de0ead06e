/*
 * Builds a view intent for the given URI and pins it to the activity that resolves it inside the
 * com.android.vending package, so it opens in that app directly. The constructor throws
 * NameNotFoundException when the package check fails, so callers must catch it.
 */
package com.seldara.cosmicrewards.core.utils.intent

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.launch.IntentManager

internal class PlayStoreIntent @Throws(PackageManager.NameNotFoundException::class) constructor(
    intentManager: IntentManager,
    uri: Uri,
) : Intent(ACTION_VIEW, uri) {
    private val storePackage = "com.android.vending"

    init {
        if (!intentManager.isInstalled(storePackage)) {
            throw PackageManager.NameNotFoundException()
        }

        val activityInfo =
            intentManager
                .resolve(this, storePackage)
                .activityInfo

        component = ComponentName(
            activityInfo.packageName,
            activityInfo.name,
        )

        // If the store activity is already in the task, the activities above it are cleared rather
        // than a new copy being stacked.
        addFlags(FLAG_ACTIVITY_CLEAR_TOP)
    }
}

// app.launch.IntentManager's forms of the two checks above.
private fun IntentManager.isInstalled(packageName: String): Boolean = isPackageEnabled(packageName)

private fun IntentManager.resolve(intent: Intent, packageName: String) = findResolveInfo(intent, packageName)
