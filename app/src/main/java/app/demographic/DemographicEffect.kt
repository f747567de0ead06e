/*
 * One-time demographic screen effects: moving to the next step, or showing a continue or
 * avatar-loading error.
 */
package app.demographic

import app.mvi.PhoneVerificationAction

internal sealed class DemographicEffect : PhoneVerificationAction {
    data object NextStep : DemographicEffect()
    data object ShowContinueError : DemographicEffect()
    data object ShowLoadAvatarError : DemographicEffect()
}
