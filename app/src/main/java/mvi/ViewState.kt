package mvi

/** Marker for the state a screen's view model holds. */
interface ViewState
