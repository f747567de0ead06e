/*
 * Immutable UiState that starts as loading with no campaign or result dialog; gameDetails and
 * debugOptions have no defaults, so callers must supply them.
 */
package app.debug

import app.mvi.UiState

data class DebugUiState(
        val campaignId: String? = null,
        val gameDetails: DebugGameDetails,
        val isLoading: Boolean = true,
        val debugOptions: List<DebugOption>,
        val debugResultDialogData: DebugResultDialogData? = null
) : UiState
