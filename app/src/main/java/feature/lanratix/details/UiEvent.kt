/*
 * Inputs the campaign details screen sends, covering loading, lifecycle changes, clicks, failed
 * launches and effect consumption.
 */
package feature.lanratix.details

import androidx.compose.runtime.Immutable
import app.lanratix.LanraTixCampaign

@Immutable
sealed interface UiEvent {

    data object LoadData : UiEvent

    data object OnCampaignInstalledReceived : UiEvent

    data object OnViewLibraryClicked : UiEvent

    data object OnPartialContinueClicked : UiEvent

    data object OnLaunchGameClicked : UiEvent

    data object OnLaunchStoreError : UiEvent

    data object OnOpenLinkError : UiEvent

    /**
     * Reports that the current effect has been handled.
     */
    data object MarkEffectAsConsumed : UiEvent

    data object OnResume : UiEvent

    data object OnPause : UiEvent

    data class OpenLink(val url: String) : UiEvent

    /**
     * Carries the clicked campaign with the event.
     */
    data class OnCampaignHeaderItemClick(
        val campaign: LanraTixCampaign,
    ) : UiEvent
}
