package app.mvi

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContract

class OverlayPermissionContract(private val packageName: String) :
    ActivityResultContract<Unit, Boolean>() {

    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:$packageName")
        ).apply {
            // The settings screen leaves no history and stays out of recents. It opens in this task,
            // as a new task would give back a cancelled result at once.
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // Only result code 1 counts as granted; every other code gives false.
        return resultCode == RESULT_SUCCESS
    }

    companion object {
        private const val RESULT_SUCCESS = 1

    }
}
