package com.seldara.cosmicrewards.feature.campaigns.campaignsListByCategory

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.seldara.cosmicrewards.core.ui.base.BaseViewModel
import kotlinx.coroutines.launch
import model.Campaign
import result.Result
import state.CampaignsByCategoryState
import usecase.GetCampaignsByCategoryUseCase

/**
 * Loads the campaigns of the category given by the `"groupId"` entry of the [SavedStateHandle].
 *
 * @param getCampaignsByCategoryUseCase use case that fetches the campaigns of a category
 * @param savedStateHandle              contains the `groupId` argument
 */

class CampaignsByCategoryViewModel(
    private val getCampaignsByCategoryUseCase: GetCampaignsByCategoryUseCase,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<CampaignsByCategoryState, AvatarEffect, AvatarEvent>(savedStateHandle) {

    /**
     * This is null when the key is absent. A null groupId is passed as "" to the use case.
     */
    private val groupId: String? = getSavedValue(KEY_GROUP_ID)

    /**
     * Property initializers and init blocks run in source order. groupId must stay declared above
     * this block, or loadCampaigns would read it before it is assigned.
     */
    init {
        loadCampaigns()
    }

    override fun createInitialState() = CampaignsByCategoryState()

    /**
     * Fetches campaigns for [groupId] from the use case and updates [CampaignsByCategoryState.campaigns].
     *
     * Sets `isLoading` while the request runs, and emits [AvatarEffect.ShowError] on a failure
     * that is not already handled.
     */
    private fun loadCampaigns() {
        // This check only skips a repeated state update. The request below is launched either way,
        // including on Retry while a request is still in flight.
        if (!currentState().isLoading) {
            updateState { it.copy(isLoading = true) }
        }

        viewModelScope.launch {
            when (val result = getCampaignsByCategoryUseCase(groupId.orEmpty())) {
                is Result.Success -> {
                    updateState {
                        it.copy(
                            campaigns = result.data,
                            isLoading = false,
                        )
                    }
                }

                is Result.Failure -> {
                    // isLoading is cleared on failure, and the previously loaded campaigns are
                    // kept.
                    updateState { it.copy(isLoading = false) }
                    // Failures already marked handled clear the loading flag but emit no
                    // ShowError.
                    if (!Result.isHandled(result)) {
                        sendEffect(AvatarEffect.ShowError)
                    }
                }
            }
        }
    }

    /**
     * Emits [AvatarEffect.NavigateToCampaignDetails] carrying the tapped [campaign].
     */
    private fun emitCampaignSelected(campaign: Campaign) {
        sendEffect(AvatarEffect.NavigateToCampaignDetails(campaign))
    }

    /**
     * Routes incoming UI events from the Compose layer to the correct internal function.
     */
    override fun handleEvent(event: AvatarEvent) {
        when (event) {
            is AvatarEvent.CampaignClicked -> emitCampaignSelected(event.campaign)
            is AvatarEvent.Retry -> loadCampaigns()
            // Back is handled through the base class's navigateBack, not through an effect.
            AvatarEvent.BackClicked -> navigateBack()
        }
    }

    companion object {
        /**
         * The SavedStateHandle key that carries the group identifier.
         */
        private const val KEY_GROUP_ID = "groupId"
    }
}
