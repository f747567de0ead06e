/*
 * Broadcast receiver that reports every intent it receives as OnCampaignInstalledReceived, without
 * reading the intent's action or extras.
 */
package lanratix

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import lanratix.LanraTixAction as UiEvent

class CampaignEventReceiver(
    private val onEvent: (UiEvent) -> Unit,
) : BroadcastReceiver() {

    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        onEvent(UiEvent.OnCampaignInstalledReceived)
    }
}
