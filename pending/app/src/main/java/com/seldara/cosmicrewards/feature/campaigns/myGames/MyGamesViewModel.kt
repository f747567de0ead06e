package com.seldara.cosmicrewards.feature.campaigns.myGames

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import core.Result
import kotlinx.coroutines.launch
import model.Campaign
import uistate.CampaignsState
import usecase.GetInstalledCampaignsUseCase

internal class MyGamesViewModel(
    savedStateHandler: SavedStateHandle,
    private val getInstalledCampaignsUseCase: GetInstalledCampaignsUseCase
): BaseViewModel<CampaignsState, GiftCardEffect, GiftCardEvent>(
    savedStateHandler = savedStateHandler
) {

    init {
        // The load starts as soon as the view model is created, before any event arrives.
        loadInstalledCampaigns()
    }

    override fun createInitialState(): CampaignsState {
        return CampaignsState()
    }

    private fun loadInstalledCampaigns() {
        // This only skips a redundant state update. A Retry during a load still launches a second
        // request, and the last one to finish sets the state.
        if (!state.isLoading) {
            setState { copy(isLoading = true) }
        }

        viewModelScope.launch {
            when (val result = getInstalledCampaignsUseCase.execute()) {
                is Result.Success -> {
                    setState {
                        copy(
                            campaigns = result.data,
                            isLoading = false
                        )
                    }
                }
                is Result.Failure -> {
                    // Campaigns are left as they were, so a failed retry keeps the previously
                    // loaded list.
                    setState { copy(isLoading = false) }
                    // Ignorable failures just end loading, with no error shown.
                    if (!Result.isIgnorable(result)) {
                        sendEffect(GiftCardEffect.ShowError)
                    }
                }
            }
        }
    }

    private fun openCampaign(campaign: Campaign) {
        sendEffect(GiftCardEffect.OpenCampaign(campaign))
    }

    override fun handleEvent(event: GiftCardEvent) {
        when (event) {
            GiftCardEvent.BackClicked -> navigateBack()
            is GiftCardEvent.CampaignClicked -> openCampaign(event.campaign)
            GiftCardEvent.Retry -> loadInstalledCampaigns()
        }
    }
}
