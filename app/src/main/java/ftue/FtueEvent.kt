/*
 * Defines the inputs that FtueViewModel.onEvent dispatches, and MarkEffectAsConsumed reports that
 * the screen has handled the last effect.
 */
package ftue

import com.seldara.cosmicrewards.core.models.campaign.Campaign

sealed class FtueEvent() {

    data object ReloadCampaigns : FtueEvent()

    data class OnCampaignClicked(
        val campaign: Campaign,
    ) : FtueEvent()

    data object OnFinishFtueClicked : FtueEvent()

    data object MarkEffectAsConsumed : FtueEvent()
}
