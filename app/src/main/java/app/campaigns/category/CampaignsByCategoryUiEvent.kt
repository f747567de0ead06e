/*
 * Defines the events the screen sends to its view model: reload, campaign selection, and
 * acknowledgement of a handled effect.
 */
package app.campaigns.category

import com.seldara.cosmicrewards.core.models.campaign.Campaign

sealed class CampaignsByCategoryUiEvent {
    data object LoadData : CampaignsByCategoryUiEvent()

    data class GameClicked(val campaign: Campaign) : CampaignsByCategoryUiEvent()

    data object MarkEffectAsConsumed : CampaignsByCategoryUiEvent()
}
