/*
 * Describes the My Games screen's two channels. UiEvents go from the screen to its view model,
 * including MarkEffectAsConsumed after an effect is handled. MyGamesEffects come back from the
 * view model.
 */
package app.campaigns.mygames

import com.seldara.cosmicrewards.core.models.campaign.Campaign

object MyGamesUiContract {
    sealed interface UiEvent {
        data class CampaignClicked(val campaign: Campaign) : UiEvent
        data object Retry : UiEvent
        data object SnackbarAction : UiEvent
        data object MarkEffectAsConsumed : UiEvent
    }
}

sealed interface MyGamesEffect {
    data class NavigateToCampaign(val campaign: Campaign) : MyGamesEffect
    data object ShowSnackbar : MyGamesEffect
}
