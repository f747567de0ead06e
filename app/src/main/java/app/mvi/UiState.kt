package app.mvi

/** Marker for a screen's state held by its view model. */
interface UiState
