/*
 * Wraps the Android package manager and activity launching behind IntentManager. It checks whether
 * store apps or any package are installed and enabled, starts a package's launch activity, finds
 * which resolved activity belongs to a given package, and builds view and email intents. A missing
 * launch intent becomes PackageManager.NameNotFoundException, which runCatching catches, so
 * callers get a Result or an error callback instead of a throw. The SDK_INT branches use the
 * flag-object overloads on API 33 and above and the deprecated int overloads below.
 */
package app.launch

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build.VERSION.SDK_INT
import logging.Logger
import com.seldara.cosmicrewards.R

class AndroidAppLauncher(private val context: Context) : IntentManager {

    override fun isSamsungAppsEnabled(): Boolean = try {
        // A null ApplicationInfo compares unequal to true, so it is reported as not enabled.
        context.packageManager.getPackageInfo(SAMSUNG_APPS_PACKAGE, 0).applicationInfo?.enabled == true
    } catch (_: PackageManager.NameNotFoundException) {
        false
    }

    override fun isPlayStoreEnabled(): Boolean = try {
        context.packageManager.getPackageInfo(PLAY_STORE_PACKAGE, 0).applicationInfo?.enabled == true
    } catch (_: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * Failures from the launch-intent lookup or startActivity are logged and returned as a failed
     * Result; the body itself never suspends.
     */
    override suspend fun launchPackageSuspend(packageName: String): Result<Unit> {
        val launch: () -> Unit = { context.startActivity(packageName.getLaunchIntent()) }

        return runCatching(launch).onFailure { Logger.error(it) }
    }

    /**
     * Takes the first resolved activity whose package equals packageName; an empty or non-matching
     * query result throws instead of returning null.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    override fun findResolveInfo(intent: Intent, packageName: String): ResolveInfo = intent
        .queryActivities()
        .firstOrNull { it.activityInfo.packageName.equals(packageName) }
        ?: throw PackageManager.NameNotFoundException()

    override fun createViewIntent(url: String): Intent =
        Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }

    /**
     * Any failure, such as the package not being installed, yields false.
     */
    override fun isPackageEnabled(packageName: String): Boolean =
        kotlin.runCatching { packageName.getApplicationInfo().enabled }.getOrDefault(false)

    /**
     * Same launch as launchPackageSuspend, but the throwable goes to onError instead of the
     * logger, and onError runs only on failure.
     */
    override fun launchPackageOrReport(
        packageName: String,
        onError: (Throwable) -> Unit,
    ) {
        val launch: () -> Unit = { context.startActivity(packageName.getLaunchIntent()) }
        runCatching(launch).exceptionOrNull()?.let(onError)
    }

    /**
     * The mailto: URI carries no address; the recipient goes in EXTRA_EMAIL as a one-element array
     * and the subject comes from a string resource.
     */
    override fun createEmailIntent(email: String): Intent = Intent(Intent.ACTION_SENDTO).apply {
        data = Uri.parse("mailto:")
        putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_subject))
    }

    fun Intent.queryActivities(): List<ResolveInfo> = if (SDK_INT >= 33) {
        val flags = PackageManager.ResolveInfoFlags.of(0)
        context.packageManager.queryIntentActivities(this, flags)
    } else {
        @Suppress("DEPRECATION")
        val flags = 0
        context.packageManager.queryIntentActivities(this, flags)
    }

    private fun String.getApplicationInfo(): ApplicationInfo = if (SDK_INT >= 33) {
        context.packageManager.getApplicationInfo(
            this,
            PackageManager.ApplicationInfoFlags.of(0),
        )
    } else {
        @Suppress("DEPRECATION")
        context.packageManager.getApplicationInfo(this, 0)
    }

    /**
     * getLaunchIntentForPackage returns null when there is no launchable activity, which is turned
     * into NameNotFoundException so both launch paths treat it as a failure.
     */
    private fun String.getLaunchIntent(): Intent = context.packageManager
        .getLaunchIntentForPackage(this)
        ?: throw PackageManager.NameNotFoundException()

    private companion object {
        const val SAMSUNG_APPS_PACKAGE: String = "com.sec.android.app.samsungapps"
        const val PLAY_STORE_PACKAGE: String = "com.android.vending"
    }
}
