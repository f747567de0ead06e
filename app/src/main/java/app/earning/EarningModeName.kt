package app.earning

/** The earning mode under the package the details view model imports it from. */
typealias EarningMode = app.mode.EarningMode
