/*
 * Registers a receiver for one action as not exported, so it gets only broadcasts sent from within
 * the app.
 */
package registration

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/** Registers app-internal receivers for one action. */
object ReceiverRegistrar {
    fun register(receiver: BroadcastReceiver, context: Context, action: String) {
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter(action),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }
}
