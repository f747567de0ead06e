/*
 * Holds the terms screen's render state, which starts with loading shown and no dialog.
 */
package app.termsandconditions

import mvi.ViewState as MviUiState

data class UiState(
    val termsAndConditions: String = "",
    val isLoading: Boolean = true,
    val showDeclineDialog: Boolean = false,
    val isShortenOnboardingFlowExperiment: Boolean = false,
) : MviUiState
