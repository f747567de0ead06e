/*
 * Opens installed apps and app store pages through IntentManager, and reports failures to callers
 * through onError and to Logger. openStoreUrl first rewrites a Google Play or Galaxy Store web
 * link into its store scheme and starts that intent. If that fails, it starts a plain VIEW intent
 * for the web address, and it calls onSuccess when either start succeeds. openStore sends launch
 * errors through handleError, which turns a missing-package error into PackageNotFoundException.
 */
package store

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.launch.IntentManager
import com.seldara.cosmicrewards.core.utils.intent.AppStoreIntent
import logging.Logger

class StoreLauncher(
  private val intentManager: IntentManager,
  private val context: Context
) {

  class PackageNotFoundException(message: String) : Throwable(message)

  @Throws(PackageManager.NameNotFoundException::class)
  private fun buildAppStoreIntent(url: String): Intent {
    return AppStoreIntent(intentManager, Uri.parse(url.toMarketUri()))
  }

  private fun buildViewIntent(url: String): Intent {
    return Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(
      Intent.FLAG_ACTIVITY_NEW_TASK or
              Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
    )
  }

  @Throws(PackageManager.NameNotFoundException::class)
  private fun String.toMarketUri(): String {
    return when {
      contains("https://play.google.com/store/apps/") -> {
        Regex(".*id=([a-z.\\d]*.*)").find(this)?.destructured
          ?.let { (packageName) ->
            "market://details?id=$packageName"
          } ?: throw PackageManager.NameNotFoundException("Cannot find the package name in the uri: $this")
      }

      contains("https://galaxystore.samsung.com/detail/") -> {
        "samsungapps://ProductDetail//${substringAfter("https://galaxystore.samsung.com/detail/")}"
      }

      else -> this
    }

  }

  private fun handleError(
    packageName: String,
    onError: (Throwable) -> Unit,
    error: Throwable,
  ) {
    if (error is PackageManager.NameNotFoundException) {
      // Wraps the platform exception in one that names the package, so callers can see which
      // package was missing.
      val exception = PackageNotFoundException("Cannot find the package: $packageName")
      Logger.error(exception)
      onError(exception)
    } else {
      Logger.error(error)
      onError(error)
    }
  }

  fun openStore(packageName: String, onError: (Throwable) -> Unit) {
    intentManager.launchPackageOrReport(packageName, onError = {
      handleError(packageName, onError, it)
    })
  }

  suspend fun awaitLaunch(packageName: String) = intentManager.launchPackageSuspend(packageName)

  fun openStoreUrl(
    url: String,
    context: Context,
    onError: (Throwable) -> Unit,
    onSuccess: (() -> Unit)?,
  ) {
    runCatching {
      context.startActivity(buildAppStoreIntent(url))
    }.onFailure { error ->
      Logger.error(error, "failed to open first url: $url")
      runCatching {
        // fall back to opening the store page as a web url
        context.startActivity(
          buildViewIntent(
            url.replace(
              "market://",
              "https://play.google.com/store/apps/"
            ).replace(
              "samsungapps://ProductDetail/",
              "https://galaxystore.samsung.com/detail/"
            )
          )
        )
      }.onFailure { err ->
        Logger.error(err, "failed to launch the store: $url")
        onError(err)
      }.onSuccess {
        onSuccess?.invoke()
      }
    }.onSuccess {
      onSuccess?.invoke()
    }
  }

}
