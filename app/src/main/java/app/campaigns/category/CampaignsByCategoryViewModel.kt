/*
 * Loads one category's campaigns into CampaignsUiState and turns UI events into state changes or
 * one-shot effects. Construction reads categoryId and isDebug from saved state and starts a load
 * right away, and LoadData repeats that load. Results flow through setState, while navigation and
 * errors go out through emitEffect. The UI must send MarkEffectAsConsumed so the current effect is
 * cleared.
 */
package app.campaigns.category

import api.result.ApiResult
import api.result.ApiResult.Companion.isRetryable
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.campaigns.category.CampaignsByCategoryUiEvent.GameClicked
import app.campaigns.category.CampaignsByCategoryUiEvent.LoadData
import app.campaigns.category.CampaignsByCategoryUiEvent.MarkEffectAsConsumed
import app.campaigns.filter.GetCampaignsUseCase
import app.mvi.StatefulViewModel
import app.navigation2.CampaignDetailsRoute
import app.navigation2.DebugCampaignDetailsRoute
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import kotlinx.coroutines.launch

@HiltViewModel
class CampaignsByCategoryViewModel @Inject constructor(
    private val getCampaignsByCategoryUseCase: GetCampaignsUseCase,
    savedStateHandle: SavedStateHandle
) : StatefulViewModel<CampaignsUiState, CampaignsEffect>(savedState = savedStateHandle) {

    /**
     * A missing categoryId stays null and reaches the use case as an empty string. A missing
     * isDebug counts as false.
     */
    private val categoryId: String? = getSavedValue("categoryId") as String?
    private val isDebug: Boolean = getSavedValue("isDebug") as Boolean? ?: false

    init {
        loadCampaigns()
    }

    private fun loadCampaigns() {
        // The initial state already has isLoading true, so the load started from init skips this
        // update. Only a reload from LoadData sets it here.
        if (!state.isLoading) {
            setState { copy(isLoading = true) }
        }
        viewModelScope.launch {
            when (val result = getCampaignsByCategoryUseCase.fetchCampaigns(categoryId.orEmpty())) {
                is ApiResult.Success -> {
                    setState { copy(campaigns = result.value, isLoading = false) }
                }

                is ApiResult.ApiError -> {
                    setState { copy(isLoading = false) }
                    // Loading stops for every error. Only errors that are not retryable emit
                    // ErrorEffect, so retryable ones leave the list unchanged with no notice.
                    if (!result.isRetryable) {
                        emitEffect(CampaignsEffect.ErrorEffect)
                    }
                }
            }
        }
    }

    private fun navigateToCampaign(campaign: Campaign) {
        // Debug routes carry only the campaign id. Normal routes also pass the app's bundleId as
        // packageName.
        val route = if (isDebug) {
            DebugCampaignDetailsRoute(campaignId = campaign.id)
        } else {
            CampaignDetailsRoute(campaignId = campaign.id, packageName = campaign.app.bundleId)
        }
        emitEffect(
            CampaignsEffect.NavigateToCampaign(route = route)
        )
    }

    fun onEvent(uiEvent: CampaignsByCategoryUiEvent) {
        when (uiEvent) {
            is GameClicked -> navigateToCampaign(uiEvent.campaign)
            is LoadData -> loadCampaigns()
            MarkEffectAsConsumed -> clearEffect()
        }
    }

    override fun createInitialState() = CampaignsUiState()
}
