package app.myrewards

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import api.result.ApiResult
import app.auth.LoginRepository
import app.mvi.StatefulViewModel
import app.prefs2.PreferencesStore
import app.rewards.MyRewards
import app.rewards2.RewardsDataSource
import app.util.DispatcherProvider
import kotlinx.coroutines.launch

class MyRewardsViewModel(
    app: Application,
    savedStateHandler: SavedStateHandle,
    private val rewardsRepository: RewardsDataSource,
    private val loginRepository: LoginRepository,
    dispatcherProvider: DispatcherProvider
) : StatefulViewModel<UiState, RewardsEffect, NotificationItem>(
    savedStateHandler
) {

    init {
        // The fetch runs in a coroutine, so this returns before rewards arrive.
        loadRewards()
        // With no current login email the state holds an empty string, never null.
        updateState(::applyLoginEmail)

        // Runs on the provided dispatcher and is cancelled along with viewModelScope.
        viewModelScope.launch(dispatcherProvider.dispatcher()) {
            PreferencesStore.clearNewRewardClaimed(app, false)
        }
    }

    override fun onEvent(event: NotificationItem) {
        when (event) {
            // Reload repeats the full fetch, setting isLoading first.
            NotificationItem.Reload -> loadRewards()
            is NotificationItem.Show -> setEffect(RewardsEffect.Show(event.message))
            NotificationItem.Dismiss -> clearEffect()
        }
    }

    private fun loadRewards() {
        updateState(::setLoadingState)
        viewModelScope.launch {
            when (val result = rewardsRepository.fetchRewards()) {
                is ApiResult.Success ->
                    updateState { mapSuccess(result, it) }

                is ApiResult.ApiError -> {
                    // A failed fetch keeps the previous rewards and only clears loading; the Error
                    // effect reports the failure.
                    updateState(::mapError)
                    setEffect(RewardsEffect.Error)
                }
            }
        }
    }

    private fun setLoadingState(state: UiState) =
        state.copy(isLoading = true)

    private fun applyLoginEmail(state: UiState) =
        state.copy(isLoading = false, email = loginRepository.currentEmail() ?: "")

    private fun mapSuccess(result: ApiResult.Success<MyRewards>, previous: UiState) =
        previous.copy(isLoading = false, myRewards = result.value)

    private fun mapError(previous: UiState) =
        previous.copy(isLoading = false)

    override fun createInitialState() =
        UiState()

    companion object
}
