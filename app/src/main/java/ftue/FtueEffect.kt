/*
 * Defines the one-shot effects the FTUE view model emits for the screen to act on: opening
 * campaign details, launching the store, dismissing with an error, or quitting.
 */
package ftue

import androidx.annotation.StringRes
import app.mvi.PhoneVerificationAction
import models.TrackingTarget

sealed class FtueEffect : PhoneVerificationAction {

    /**
     * continueFtueFlow is false in the shortened onboarding flow and true otherwise.
     */
    data class GoToCampaignDetails(
        val campaignId: String,
        val packageName: String,
        val continueFtueFlow: Boolean,
    ) : FtueEffect()

    data class LaunchStoreAndStartServices(
        val campaignId: String,
        val url: String,
        val services: Set<TrackingTarget>,
    ) : FtueEffect()

    data class DismissFtueWithError(
        @StringRes val error: Int,
    ) : FtueEffect()

    data object ShowErrorToLoadFtueCampaigns : FtueEffect()

    data object QuitFtue : FtueEffect()
}
