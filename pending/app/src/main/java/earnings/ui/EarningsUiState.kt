package earnings.ui

import Ve.a_2
import Ve.b_2
import app.mvi.UiState

/**
 * Starts in loading with no error, matching the load the view model starts on creation.
 */
data class EarningsUiState(
    val userEarnings: b_2 = a_2.a(),
    val isLoading: Boolean = true,
    val isError: Boolean = false
) : UiState {
    override fun toString(): String =
        "UiState(userEarnings=$userEarnings, isLoading=$isLoading, isError=$isError)"
}
