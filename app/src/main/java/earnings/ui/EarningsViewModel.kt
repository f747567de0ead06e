/*
 * Drives the earnings screen: construction starts a coroutine that fetches the user's earnings and
 * logs a screen view, then folds the repository result into EarningsUiState. UI events either post
 * a navigation effect, clear the current effect, or reset the state to loading and fetch again.
 * State changes go through updateState, and one-shot outcomes go through postEffect or emitEffect.
 */
package earnings.ui

import analytics.EventTracker
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import api.result.ApiResult
import app.auth.EarningsRepository
import app.mvi.StatefulViewModel
import app.navigation2.CampaignDetailsRoute
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch

@HiltViewModel
class EarningsViewModel @Inject constructor(
    savedStateHandler: SavedStateHandle,
    eventTracker: EventTracker,
    private val earningsRepository: EarningsRepository
) : StatefulViewModel<EarningsUiState, EarningsEffect>(savedStateHandler) {

    companion object;

    init {
        loadEarnings()
        eventTracker.logScreenView("See All Earnings", "UserEarningsFragment")
    }

    override fun createInitialState(): EarningsUiState = EarningsUiState()

    fun onEvent(event: UserEarningsUiContract.UiEvent) {
        when (event) {

            is UserEarningsUiContract.UiEvent.Refresh -> postEffect(EarningsEffect.Navigate(CampaignDetailsRoute(event.campaignId.toString())))
            UserEarningsUiContract.UiEvent.Retry -> {
                // Loading is set and the error flag cleared before the refetch, so the screen
                // shows progress rather than the old error until the new result arrives.
                updateState { withLoading(it) }
                loadEarnings()
            }
            UserEarningsUiContract.UiEvent.CampaignClicked -> clearEffect()
        }
    }

    private fun withLoading(state: EarningsUiState): EarningsUiState =
        state.copy(isLoading = true, isError = false)

    /**
     * Each call launches its own coroutine in viewModelScope, so repeated Retry events can have
     * several fetches in flight at once.
     */
    private fun loadEarnings() = viewModelScope.launch {
        when (val result = earningsRepository.getUserEarnings()) {
            is ApiResult.Success -> {
                val analyticsEarnings = result.value.toImmutableList()

                updateState {
                    it.copy(
                        userEarnings = analyticsEarnings,
                        isLoading = false,
                        isError = false
                    )
                }
            }

            is ApiResult.ApiError -> {
                // On failure the earlier earnings stay in state and only the flags change; a
                // ShowLoadError effect follows.
                updateState {
                    it.copy(isLoading = false, isError = true)
                }
                emitEffect(EarningsEffect.ShowLoadError)
            }
        }
    }
}
