/*
 * Unregisters the campaign receiver from its context when the owning DisposableEffect leaves
 * composition.
 */
package lanratix

import android.content.Context

class ReceiverDisposable(
    private val context: Context,
    private val receiver: CampaignEventReceiver,
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        context.unregisterReceiver(receiver)
    }
}
