/*
 * Declares the launch and intent operations: store availability checks, launching a package as a
 * suspend Result or with an error callback, and building view and email intents.
 */
package app.launch

import android.content.Intent
import android.content.pm.ResolveInfo

/** Starts other apps and builds intents for them (AndroidAppLauncher in the app). */
interface IntentManager {
    fun isSamsungAppsEnabled(): Boolean

    fun isPlayStoreEnabled(): Boolean

    suspend fun launchPackageSuspend(packageName: String): Result<Unit>

    fun findResolveInfo(intent: Intent, packageName: String): ResolveInfo

    fun createViewIntent(url: String): Intent

    fun isPackageEnabled(packageName: String): Boolean

    fun launchPackageOrReport(packageName: String, onError: (Throwable) -> Unit)

    fun createEmailIntent(email: String): Intent
}
