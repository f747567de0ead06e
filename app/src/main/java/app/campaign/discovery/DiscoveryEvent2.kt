/*
 * Defines every input the campaign discovery screen can receive: lifecycle signals, campaign and
 * group clicks, bonus claims, dialog dismissals and reload requests. Because the class is sealed,
 * a when over it can be exhaustive, so adding a subtype makes each such when handle it.
 */
package app.campaign.discovery

import com.seldara.cosmicrewards.core.models.campaign.Campaign
import com.seldara.cosmicrewards.core.models.campaign.CampaignsGroup

sealed class DiscoveryEvent2 {

    data object OnResume : DiscoveryEvent2()
    data object OnPause : DiscoveryEvent2()
    data object OnStart : DiscoveryEvent2()

    data object MarkEffectAsConsumed : DiscoveryEvent2()
    data object FtueDialogDismissed : DiscoveryEvent2()

    /**
     * Carries the whole group rather than an id, so the handler needs no lookup to act on it.
     */
    data class ViewAllClicked(
        val campaignsGroup: CampaignsGroup,
    ) : DiscoveryEvent2()

    data class CampaignClicked(val campaignItem: Campaign) : DiscoveryEvent2()

    data class ClaimBonus(val id: String) : DiscoveryEvent2()
    /**
     * Carries the target visibility instead of a toggle.
     */
    data class SetWelcomePendingBonusVisibility(val isVisible: Boolean) : DiscoveryEvent2()

    data object DismissHotStreakCompletedDialog : DiscoveryEvent2()
    data object DismissRejectedRedemptionDialog : DiscoveryEvent2()
    data object ViewRejectedRedemptions : DiscoveryEvent2()
    data object SuppressionLogicInitialized : DiscoveryEvent2()

    data object OpenSupportInBrowser : DiscoveryEvent2() // open support link
    data object HideWelcomeBonusNotification : DiscoveryEvent2() // dismiss welcome bonus notification
    data object ReloadData : DiscoveryEvent2() // reload discovery data
}
