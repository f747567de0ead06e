package app.base

/** The MVI view-state marker under the package UiState imports it from. */
typealias ViewState = mvi.ViewState
