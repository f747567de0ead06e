/*
 * Holds install progress as a Float for the MVI layer, starting at zero.
 */
package app.installprogress

data class UiState(
    val progress: Float = 0f
) : app.mvi.UiState
