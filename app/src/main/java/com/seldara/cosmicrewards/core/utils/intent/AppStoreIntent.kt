/*
 * Builds a VIEW intent for a store URI and targets the store package that the URI prefix selects.
 * Construction throws NameNotFoundException when that package is not enabled, so callers must
 * handle failure when creating the intent.
 */
package com.seldara.cosmicrewards.core.utils.intent

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.launch.IntentManager

internal class AppStoreIntent(
    intentManager: IntentManager,
    private val uri: Uri
) : Intent(Intent.ACTION_VIEW, uri) {
    private val targetPackage by lazy { findStorePackage() }

    init {
        if (!intentManager.isPackageEnabled(targetPackage)) {
            throw PackageManager.NameNotFoundException()
        } else {
            // The resolved activity becomes an explicit component, so the URI opens in that store
            // app and is not offered to other handlers.
            intentManager.findResolveInfo(this, targetPackage).activityInfo.let {
                component = ComponentName(it.packageName, it.name)
            }
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    // market:// links go to Google Play, everything else to the Samsung Galaxy Store
    private fun findStorePackage() = when {
        uri.toString().startsWith("market://details?id=") -> "com.android.vending"
        else -> "com.sec.android.app.samsungapps"
    }
}
