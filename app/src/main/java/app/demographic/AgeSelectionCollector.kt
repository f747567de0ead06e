/*
 * Collects picker indices, shifts each by one into shared Compose state, and sends the age at that
 * shifted position as an age-change event.
 */
package app.demographic

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

internal class AgeSelectionCollector(
    private val onEvent: (DemographicEvent) -> Unit,
    private val uiState: DemographicUiState,
    private val selectedAgeIndex: MutableIntState
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        onIndexSelected(value)
    }

    private suspend fun onIndexSelected(it: Int) {
        // the stored index is one ahead of the emitted picker index
        selectedAgeIndex.intValue = it + 1
        // An emitted 0 reads ageList[1], and an emitted index of size minus one or more throws.
        onEvent(DemographicEvent.OnAgeChanged(uiState.ageList[selectedAgeIndex.intValue]))
    }
}
