/*
 * Collects pager page indices, records each as the selected avatar index in shared Compose state,
 * and reports that avatar's id as an event.
 */
package app.demographic

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

internal class AvatarSelectionCollector(
    private val onEvent: (DemographicEvent) -> Unit,
    private val uiState: DemographicUiState,
    private val selectedAvatarIndex: MutableIntState
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onAvatarIndexSelected(value)
    }

    private suspend fun onAvatarIndexSelected(it: Int) {
        selectedAvatarIndex.intValue = it
        // Unlike the age collector, no offset is applied, so emitted index 0 reports
        // avatarList[0].id.
        onEvent(DemographicEvent.OnAvatarChanged(uiState.avatarList[it].id))
    }
}
