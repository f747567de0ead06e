/*
 * Activity result contract that opens the usage access settings screen for a package and reports
 * true only when the result code equals 1.
 */
package app.mvi

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContract
import app.ui.util.canResolve

class UsageAccessContract(private val packageName: String) :
    ActivityResultContract<Unit, Boolean>() {

    override fun createIntent(context: Context, input: Unit): Intent {
        val intent = Intent(
            Settings.ACTION_USAGE_ACCESS_SETTINGS,
            Uri.parse("package:$packageName")
        )
        // Without a resolving activity, fall back to the general settings screen.
        val resolvable: Intent? = if (intent.canResolve(context)) intent else null
        // The fallback clears the data on the same intent object, so the action stays and no
        // package is named.
        return resolvable ?: intent.apply {
            setData(null)
        }
    }

    /**
     * Any other code, including the platform's cancel code 0, gives false.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == RESULT_SUCCESS
    }

    companion object {
        private const val RESULT_SUCCESS = 1

    }
}
