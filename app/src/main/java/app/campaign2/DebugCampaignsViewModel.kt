/*
 * Backs a debug campaign list: it loads the home groups once when created and turns clicks into
 * navigation effects. Effects are held until the screen sends MarkEffectAsConsumed, which calls
 * clearEffect.
 */
package app.campaign2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import api.result.ApiResult
import app.campaigns.filter.GetCampaignGroupsUseCase
import app.mvi.StatefulViewModel
import app.navigation2.CampaignsByCategoryRoute
import app.navigation2.CosmicRoute
import app.navigation2.DebugCampaignDetailsRoute
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The debug copy of the main discovery: the home groups, opening campaigns on the debug details route.
 */
@HiltViewModel
class DebugCampaignsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getCampaignGroupsUseCase: GetCampaignGroupsUseCase,
) : StatefulViewModel<CampaignUiState, CampaignEffect>(savedStateHandle) {

    init {
        // Runs once per instance; no event here retries, so ShowRetryError only reports the
        // failure.
        viewModelScope.launch {
            when (val result = getCampaignGroupsUseCase.getCampaignGroups()) {
                is ApiResult.Success -> setState { copy(groups = result.value, isLoading = false) }
                is ApiResult.ApiError -> {
                    // isLoading is cleared on both paths, so the screen leaves its loading state
                    // even on error.
                    setState { copy(isLoading = false) }
                    emitEffect(CampaignEffect.ShowRetryError)
                }
            }
        }
    }

    override fun createInitialState() = CampaignUiState()

    fun processEvent(event: CampaignEvent) {
        // Clicks only emit effects and leave state untouched, so the list stays as loaded;
        // campaigns open on the debug details route with their id alone.
        when (event) {
            is CampaignEvent.CampaignClicked ->
                emitEffect(CampaignEffect.NavigateTo(DebugCampaignDetailsRoute(event.campaignItem.id)))
            is CampaignEvent.ViewAllClicked ->
                emitEffect(CampaignEffect.NavigateTo(CampaignsByCategoryRoute(event.campaignsGroup.id)))
            CampaignEvent.MarkEffectAsConsumed -> clearEffect()
        }
    }
}

/**
 * The effects this view model can emit: a route to open, or the load-failure notice.
 */
sealed interface CampaignEffect {
    data class NavigateTo(val route: CosmicRoute) : CampaignEffect
    data object ShowRetryError : CampaignEffect
}
