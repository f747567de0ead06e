/*
 * Collects picker indices, stores each plus one in the state passed as selectedAge, and sends the
 * age at that position as an age-change event.
 */
package app.demographic

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

internal class CountrySelectionCollector(
    private val onEvent: (DemographicEvent) -> Unit,
    private val uiState: DemographicUiState,
    private val selectedAge: MutableIntState
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        onIndexSelected(value)
    }

    private suspend fun onIndexSelected(it: Int) {
        // the stored index is one ahead of the emitted picker index
        selectedAge.intValue = it + 1
        // An emitted 2 stores 3 and sends ageList[3].
        onEvent(DemographicEvent.OnAgeChanged(uiState.ageList[selectedAge.intValue]))
    }
}
