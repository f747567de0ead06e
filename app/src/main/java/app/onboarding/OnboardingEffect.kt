package app.onboarding

import app.mvi.PhoneVerificationAction

/** What the onboarding screen is asked to do once. */
sealed interface OnboardingEffect : PhoneVerificationAction {
    /** Ask for the notification permission; its answer comes back as OnNotificationPermissionHandled. */
    data object RequestNotificationPermission : OnboardingEffect

    /** The user quit onboarding. */
    data object Quit : OnboardingEffect

    /** Onboarding is done: on to discovery. */
    data object CloseOnboarding : OnboardingEffect

    /** Onboarding is done with locked discovery active: on to its main screen. */
    data object OpenHome : OnboardingEffect
}
