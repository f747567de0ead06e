package app.dialog2

import app.meltavex.LanraTixHeaderDataV2

/**
 * The lock's steps not completed yet, for the partial-mission dialog: the current step and the
 * ones after it, at least one (the dialog is shown while a step remains).
 */
val LanraTixHeaderDataV2.TopBarInfo.remainingSteps: Int
    get() = (totalSteps - currentStep + 1).coerceAtLeast(1)
