/*
 * Checks that the age picker's collector stores each picked index plus one and sends the matching
 * age.
 */
package app.demographic

import androidx.compose.runtime.mutableIntStateOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The age picker's collector: the picker index is stored one ahead and that entry of the age list is sent. */
class AgeSelectionCollectorTest {
    @Test
    fun pickerIndexSelectsTheAgeOneAhead() = runBlocking {
        val events = mutableListOf<DemographicEvent>()
        val selected = mutableIntStateOf(0)
        val collector = AgeSelectionCollector({ events += it }, DemographicUiState(), selected)

        collector.emit(0)
        collector.emit(29)

        // The stored value is the last index plus one: 29 becomes 30.
        assertEquals(30, selected.intValue)
        // Index 0 sends "1" and index 29 sends "30", so each index selects the age one ahead.
        assertEquals(listOf(DemographicEvent.OnAgeChanged("1"), DemographicEvent.OnAgeChanged("30")), events)
    }
}
