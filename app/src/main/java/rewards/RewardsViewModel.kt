/*
 * Holds the rewards screen state by merging a shared catalog flow with the view model's own
 * mutable state. Catalog results are produced on the default dispatcher, and errors also emit a
 * notification effect. UI events drive refreshes, a claim-flag check read from preferences on the
 * io dispatcher, and navigation effects.
 */
package rewards

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import api.result.ApiResult
import app.mvi.StatefulViewModel
import app.navigation2.MyRewardsRoute
import app.prefs2.PreferencesStore
import app.rewards.RewardsCatalog
import app.usecase.GetRewardsFlowUseCase
import app.util.DispatcherProvider
import com.seldara.cosmicrewards.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import rewards.RewardsUiContract.UiEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
internal class RewardsViewModel @Inject constructor(
    savedStateHandler: SavedStateHandle,
    private val application: Application,
    private val dispatcherProvider: DispatcherProvider,
    private val getRewardsFlowUseCase: GetRewardsFlowUseCase
) : StatefulViewModel<UiState, NotificationsEvent>(savedStateHandler) {

    /**
     * Stays cold until stateFlow collects it, and each ApiError passing through emits its own
     * Update effect.
     */
    private val rewardsFlow: Flow<ApiResult<RewardsCatalog>> =
        getRewardsFlowUseCase.observe()
            .flowOn(dispatcherProvider.default)
            .onEach { apiResult ->
                apiResult.doOnError {
                    emitEffect(NotificationsEvent.Update(R.string.rewards_load_failed))
                }
            }

    /**
     * combine emits only once both flows have produced a value, so subscribers see UiState() until
     * the first catalog result arrives. After that, every setState re-emits with the latest result
     * applied. WhileSubscribed(5000) keeps the upstream alive for five seconds after the last
     * collector leaves.
     */
    override val stateFlow: StateFlow<UiState> =
        rewardsFlow
            .combine(mutableState) { capQuestsResult, observedState ->
                when (capQuestsResult) {
                    is ApiResult.ApiError -> {
                        // Only isLoading changes here, and every other field comes from
                        // mutableState as it is.
                        observedState.copy(
                            isLoading = false
                        )
                    }
                    is ApiResult.Success -> {
                        observedState.copy(
                            isLoading = false,
                            rewardsCatalog = capQuestsResult.value,
                            capReachedStatus = capQuestsResult.value.capReachedStatus
                        )
                    }
                }
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = UiState()
            )

    override fun createInitialState(): UiState = UiState()

    init {
        // Runs on construction, so the claim flag is loaded before any CheckClaim event.
        checkCanClaim()
    }

    private fun refresh() {
        viewModelScope.launch {
            setState {
                copy(
                    isLoading = true
                )
            }
            // The new result reaches the UI through rewardsFlow and not through this coroutine.
            getRewardsFlowUseCase.refresh()
        }
    }

    private fun checkCanClaim(): Job =
        viewModelScope.launch {
            val isClaimed =
                withContext<Boolean>(dispatcherProvider.io) {
                    PreferencesStore.isNewRewardClaimed(application)
                }
            setState {
                copy(
                    isNewRewardClaimed = isClaimed
                )
            }
        }

    private fun handleClaim() {
        // The stored flag is written on io without waiting, while the in-memory state is cleared
        // at once.
        if (state.isNewRewardClaimed) {
            viewModelScope.launch(dispatcherProvider.io) {
                val prefsStore: PreferencesStore = PreferencesStore
                prefsStore.setNewRewardClaimed(application, false)
            }

            setState {
                copy(
                    isNewRewardClaimed = false
                )
            }
        }
        // Navigation happens whether or not a claim was cleared.
        emitEffect(NotificationsEvent.Navigate(MyRewardsRoute))
    }

    fun processEvent(event: UiEvent) {
        when (event) {
            UiEvent.Refresh -> {
                refresh()
            }
            UiEvent.CheckClaim -> {
                checkCanClaim()
            }
            UiEvent.HeaderIconClick -> {
                handleClaim()
            }
            is UiEvent.OpenRewardDetails -> {
                emitEffect(NotificationsEvent.Navigate(event.route))
            }
            is UiEvent.Dismissed -> clearEffect()
        }
    }

    companion object
}
