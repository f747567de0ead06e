package app.mvi

import mvi.ViewState

/**
 * SignInUiState() is the not-loading state.
 */
data class SignInUiState(
    val loading: Boolean = false,
) : ViewState
