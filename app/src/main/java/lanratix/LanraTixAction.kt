/*
 * Closed set of UI actions sent through one onAction callback. Most carry no data. The two
 * campaign click actions carry the clicked LanraTixCampaign. Because the interface is sealed, a
 * when over it can be checked for exhaustiveness.
 */
package lanratix

import app.lanratix.LanraTixCampaign

sealed interface LanraTixAction {
    data object LoadData : LanraTixAction

    data object MarkEffectAsConsumed : LanraTixAction

    data class OnCampaignClicked(
        val campaign: LanraTixCampaign,
    ) : LanraTixAction

    data class OnLaunchCampaignClicked(
        val campaign: LanraTixCampaign,
    ) : LanraTixAction

    data object OnLaunchStoreError : LanraTixAction

    data object OnPartialContinueClicked : LanraTixAction

    data object OnResume : LanraTixAction

    data object OnViewLibraryClicked : LanraTixAction

    data object OnWelcomeDialogDismiss : LanraTixAction

    data object OnCampaignInstalledReceived : LanraTixAction

    data object SuppressionLogicInitialized : LanraTixAction
}
