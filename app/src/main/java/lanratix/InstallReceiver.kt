/*
 * Reports each received broadcast as SuppressionLogicInitialized to the callback, ignoring both
 * context and intent, which may be null.
 */
package lanratix

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class InstallReceiver(
    private val onAction: (LanraTixAction) -> Unit,
) : BroadcastReceiver() {
    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        onAction(LanraTixAction.SuppressionLogicInitialized)
    }
}
