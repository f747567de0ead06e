/*
 * Returned from a DisposableEffect so that disposing the effect unregisters the install receiver
 * from the context.
 */
package lanratix

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult

class ReceiverUnregisterer(
    private val context: Context,
    private val receiver: InstallReceiver,
) : DisposableEffectResult {
    override fun dispose() {
        context.unregisterReceiver(receiver)
    }
}
