package earning

/** The earning mode under the package GameDetails imports it from. */
typealias EarningMode = app.mode.EarningMode
