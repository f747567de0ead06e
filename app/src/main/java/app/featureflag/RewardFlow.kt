package app.featureflag

/** The earning mode (the earning-mode flag's value) under the name the permissions view model uses. */
typealias RewardFlow = app.mode.EarningMode
