/*
 * Holds RewardsState, turns GiftCardEvent inputs into state changes, and emits AvatarEvent
 * effects. On creation it copies the loading flag saved in Prefs into the state. Fetch asks the
 * repository for rewards and stores either the data or an error flag with an error effect. Reset
 * clears the saved loading flag only while in error, then always navigates home.
 */
package com.seldara.cosmicrewards.feature.rewards

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import dispatcher.DispatcherProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.Destination
import prefs.Prefs
import repository.RewardRepository
import result.Result
import state.ErrorType
import state.RewardsState

class RewardsViewModel(
    savedStateHandler: SavedStateHandle,
    private val app: Application,
    private val dispatcherProvider: DispatcherProvider,
    private val rewardsRepository: RewardRepository,
) : BaseViewModel<RewardsState, GiftCardEvent, AvatarEvent>(savedStateHandler) {

    init {
        loadInitialState()
    }

    /**
     * Both init and the Load event call this, so each Load reads Prefs again and overwrites
     * isLoading in the state.
     */
    private fun loadInitialState(): Job = viewModelScope.launch(dispatcherProvider.main) {
        val isLoading = Prefs.isRewardsLoading(app)
        withContext(dispatcherProvider.io) { setState { copy(isLoading = isLoading) } }
    }

    private fun onBackPressed() {
        // Only the error case clears the loading flag. The Prefs write runs in a launched
        // coroutine, while the in-memory state is updated at once.
        if (state.hasError) {
            viewModelScope.launch(dispatcherProvider.main) { Prefs.setRewardsLoading(app, false) }
            setState { copy(isLoading = false) }
        }
        sendEffect(AvatarEvent.Navigate(Destination.Main.Home))
    }

    override fun onEvent(event: GiftCardEvent) {
        when (event) {
            is GiftCardEvent.Back -> navigateBack()
            is GiftCardEvent.Navigate -> sendEffect(AvatarEvent.Navigate(event.destination))
            GiftCardEvent.Fetch -> fetchRewards()
            GiftCardEvent.Load -> loadInitialState()
            // Reset, not Back, maps to onBackPressed. Back goes to navigateBack instead.
            GiftCardEvent.Reset -> onBackPressed()
        }
    }

    override fun createInitialState() = RewardsState()

    private fun fetchRewards() {
        viewModelScope.launch {
            when (val rewardsResult = rewardsRepository.getRewards()) {
                is Result.Success -> {
                    // On success, hasError is cleared and the rewards list is replaced; isLoading
                    // is left as it was.
                    setState {
                        copy(
                            hasError = false,
                            rewards = rewardsResult.data,
                        )
                    }
                }
                is Result.Failure -> {
                    // On failure, the previous rewards stay in the state. Setting hasError means a
                    // later Reset also clears the loading flag.
                    setState { copy(hasError = true) }
                    sendEffect(AvatarEvent.ShowError(ErrorType.rewardsLoadError))
                }
            }
        }
    }

    companion object
}
