/*
 * Loads campaigns from the resolver into a CampaignsUiState when the view model is created and
 * again on retry. It also turns campaign clicks into navigation. Screen events enter through
 * handleEvent. Load results change state through setState, while one-shot outcomes (navigation,
 * snackbar) go out as MyGamesEffect values. The screen acknowledges each effect with
 * MarkEffectAsConsumed, which runs clearEffect.
 */
package app.campaigns.mygames

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.mvi.StatefulViewModel
import api.result.ApiResult
import api.result.ApiResult.Companion.isRetryable
import app.campaigns.category.CampaignsUiState
import app.campaigns.filter.CampaignLinkResolver
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class MyGamesViewModel @Inject constructor(
    savedStateHandler: SavedStateHandle,
    private val getInstalledCampaignsUseCase: CampaignLinkResolver
): StatefulViewModel<CampaignsUiState, MyGamesEffect>(
    savedState = savedStateHandler
) {

    init {
        loadInstalledCampaigns()
    }

    override fun createInitialState(): CampaignsUiState {
        return CampaignsUiState()
    }

    private fun loadInstalledCampaigns() {
        // Skips a redundant state update when loading is already flagged, but a new load is still
        // launched.
        if (!state.isLoading) {
            setState { copy(isLoading = true) }
        }

        viewModelScope.launch {
            when (val result = getInstalledCampaignsUseCase.resolveCampaigns()) {
                is ApiResult.Success -> {
                    setState {
                        copy(
                            campaigns = result.value,
                            isLoading = false
                        )
                    }
                }
                is ApiResult.ApiError -> {
                    setState { copy(isLoading = false) }
                    // Retryable errors show nothing; a non-retryable error emits ShowSnackbar, and
                    // its action comes back as SnackbarAction, which reloads.
                    if (!result.isRetryable) {
                        emitEffect(MyGamesEffect.ShowSnackbar)
                    }
                }
            }
        }
    }

    private fun openCampaign(campaign: Campaign) {
        emitEffect(MyGamesEffect.NavigateToCampaign(campaign))
    }

    fun handleEvent(event: MyGamesUiContract.UiEvent) {
        when (event) {
            is MyGamesUiContract.UiEvent.CampaignClicked -> openCampaign(event.campaign)
            MyGamesUiContract.UiEvent.Retry, MyGamesUiContract.UiEvent.SnackbarAction -> loadInstalledCampaigns()
            MyGamesUiContract.UiEvent.MarkEffectAsConsumed -> clearEffect()
        }
    }
}
