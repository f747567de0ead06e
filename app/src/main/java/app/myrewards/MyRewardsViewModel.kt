/*
 * Backs the rewards screen. On creation it starts loading rewards, fills the email from TokenDao
 * and, on the io dispatcher, sets the new-reward-claimed preference to false. processEvent turns
 * UI events into a reload, a navigation effect or clearing the current effect. Each state change
 * goes through updateState with a copy function, so each step changes only its own fields.
 */
package app.myrewards

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import api.result.ApiResult
import app.myrewards.MyRewardsUiContract.UiEffect
import app.myrewards.MyRewardsUiContract.UiEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import session.TokenDao
import app.mvi.StatefulViewModel
import app.prefs2.PreferencesStore
import app.rewards.MyRewards
import app.rewards2.RewardsDataSource
import app.util.DispatcherProvider
import kotlinx.coroutines.launch

@HiltViewModel
class MyRewardsViewModel @Inject constructor(
    app: Application,
    savedStateHandler: SavedStateHandle,
    private val rewardsRepository: RewardsDataSource,
    private val tokenDao: TokenDao,
    dispatcherProvider: DispatcherProvider
) : StatefulViewModel<UiState, UiEffect>(
    savedStateHandler
) {

    init {
        // The email is requested right after the load starts, not after the result, so it does not
        // wait on the rewards call.
        loadRewards()
        updateState(::applyLoginEmail)

        viewModelScope.launch(dispatcherProvider.io) {
            PreferencesStore.setNewRewardClaimed(app, false)
        }
    }

    fun processEvent(event: UiEvent) {
        when (event) {
            UiEvent.Retry -> loadRewards()
            is UiEvent.RedemptionSelected -> emitEffect(UiEffect.Navigate(event.route))
            UiEvent.Ready -> clearEffect()
        }
    }

    private fun loadRewards() {
        updateState(::setLoadingState)
        viewModelScope.launch {
            when (val result = rewardsRepository.getMyRewards()) {
                is ApiResult.Success ->
                    updateState { mapSuccess(result, it) }

                is ApiResult.ApiError -> {
                    // On error the earlier myRewards is kept; only isLoading is reset, and a
                    // snackbar effect follows.
                    updateState(::mapError)
                    emitEffect(UiEffect.ShowSnackbar)
                }
            }
        }
    }

    private fun setLoadingState(state: UiState) =
        state.copy(isLoading = true)

    private fun applyLoginEmail(state: UiState) =
        state.copy(email = tokenDao.getUserEmail() ?: "")

    private fun mapSuccess(result: ApiResult.Success<MyRewards>, previous: UiState) =
        previous.copy(isLoading = false, myRewards = result.value)

    private fun mapError(previous: UiState) =
        previous.copy(isLoading = false)

    override fun createInitialState() =
        UiState()

    companion object
}
