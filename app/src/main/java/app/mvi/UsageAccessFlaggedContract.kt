/*
 * Builds a usage access settings intent for a package, drops the package data when no activity
 * resolves it, and adds no-history and exclude-from-recents flags in both cases; the result is
 * true only for code 1.
 */
package app.mvi

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContract
import app.ui.util.canResolve

class UsageAccessFlaggedContract(private val packageName: String) :
    ActivityResultContract<Unit, Boolean>() {

    override fun createIntent(context: Context, input: Unit): Intent {
        val intent = Intent(
            Settings.ACTION_USAGE_ACCESS_SETTINGS,
            Uri.parse("package:$packageName")
        )
        // The outer apply wraps the elvis result, so the flags go onto whichever intent is chosen.
        return (intent.takeIf { it.canResolve(context) }
            ?: intent.apply {
                setData(null)
            }).apply {
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == RESULT_SUCCESS
    }

    companion object {
        private const val RESULT_SUCCESS = 1

    }
}
