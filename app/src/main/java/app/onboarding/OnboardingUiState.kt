/*
 * The state starts with no step, an existing user and the quit dialog hidden.
 */
package app.onboarding

import mvi.ViewState

/**
 * step stays null until the first step is resolved.
 */
data class OnboardingUiState(
    val step: OnboardingStep? = null,
    val isNewUser: Boolean = false,
    val showQuitDialog: Boolean = false,
) : ViewState {
    /** The wizard's steps in order; position drives the slide direction. */
    enum class OnboardingStep(val position: Int) {
        /**
         * Positions run from 0 to 2 in declaration order.
         */
        DEMOGRAPHICS(0),
        TERMS_AND_CONDITIONS(1),
        ONBOARDING_FINISHED(2),
    }
}
