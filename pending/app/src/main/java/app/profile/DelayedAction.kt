/*
 * Suspending block that waits 3000 ms, then sets the state to CampaignListItem.Idle; if its
 * coroutine is cancelled during the wait, the state stays unchanged.
 */
package app.profile

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedAction(
    private val state: MutableState<CampaignListItem>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        delay(3000)
        state.value = CampaignListItem.Idle
    }
}
