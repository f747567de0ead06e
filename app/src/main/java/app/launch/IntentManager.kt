package app.launch

import android.content.Intent
import android.content.pm.ResolveInfo

/** Store availability and app launching, as AndroidAppLauncher does it. */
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
