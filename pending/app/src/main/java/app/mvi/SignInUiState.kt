package app.mvi

import mvi.ViewState

/**
 * UiState() is the not-loading state.
 */
data class UiState(
    val isLoading: Boolean = false,
) : ViewState
