/*
 * Keeps the current InputSource in Compose mutable state, so composables reading source recompose
 * whenever setSource replaces it.
 */
package app.input

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf

class InputSourceState(
	defaultValue: InputSource,
	private val callback: (Int) -> Unit,
) : InputSourceHolder {
	private val sourceState = mutableStateOf(defaultValue)
	override val source: InputSource by sourceState
	fun setSource(source: InputSource) {
		sourceState.value = source
	}
}
