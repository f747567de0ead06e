/*
 * Loads the user's rewards into MyRewardsState and turns screen events into navigation or one-off
 * AvatarEvent effects. Construction starts the rewards load, fills searchQuery with the stored
 * username and runs AppInitializer on the IO dispatcher. All of this work runs in viewModelScope,
 * so it is cancelled when the view model is cleared.
 */
package com.seldara.cosmicrewards.feature.rewards.myrewards

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import d6.LoginRepository
import h7.RewardRepository
import j6.Result
import kotlinx.coroutines.launch
import m8.BaseViewModel
import p6.AppInitializer
import t9.MyRewardsState
import z8.DispatcherProvider

class MyRewardsViewModel(
    app: Application,
    savedStateHandler: SavedStateHandle,
    private val rewardsRepository: RewardRepository,
    private val loginRepository: LoginRepository,
    dispatcherProvider: DispatcherProvider
) : BaseViewModel<MyRewardsState, AvatarEvent>(savedStateHandler) {

    init {
        loadRewards()

        setState {
            // copy replaces only searchQuery and keeps every other field, such as isLoading. A
            // null username becomes an empty query.
            copy(
                searchQuery = loginRepository.getUsername().orEmpty()
            )
        }
        // Initialization runs alongside the rewards load, and neither waits for the other.
        viewModelScope.launch(dispatcherProvider.io()) {
            AppInitializer.initialize(app, false)
        }
    }

    override fun createInitialState(): MyRewardsState {
        return MyRewardsState()
    }

    fun handleEvent(event: MyRewardsEvent) {
        when (event) {
            MyRewardsEvent.BackClicked -> navigateBack()
            // Reload goes through the same path as the first load, so it sets isLoading to true
            // again.
            MyRewardsEvent.Reload -> loadRewards()
            is MyRewardsEvent.RewardSelected -> sendEffect(AvatarEvent.OpenReward(event.reward))
        }
    }

    private fun loadRewards() {
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            val result = rewardsRepository.getRewards()
            // Only Success and Failure clear isLoading here.
            if (result is Result.Success) {
                setState {
                    copy(
                        isLoading = false,
                        reward = result.data
                    )
                }
            } else if (result is Result.Failure) {
                // On failure the reward already in state is kept and only the loading flag is
                // cleared. The error reaches the UI as a one-off effect, not as part of the state.
                setState { copy(isLoading = false) }
                sendEffect(AvatarEvent.LoadError)
            }
        }
    }
}
