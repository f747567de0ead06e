/*
 * Loads the user's earnings into EarningsState and turns screen events into state changes, effects
 * and analytics. Loading starts in init, so it begins as soon as the view model is created. On
 * success it stores the items and clears the loading and error flags; on failure it sets the error
 * flag and emits a Back effect. Refresh resets the flags before loading again, Select builds an
 * earning detail target from the id, and Open records a tracking event.
 */
package com.seldara.cosmicrewards.feature.profile.earnings

import analytics.EventTracker
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.seldara.cosmicrewards.core.ui.common.NavigationTarget
import dagger.hilt.android.lifecycle.HiltViewModel
import data.Result
import javax.inject.Inject
import kotlinx.coroutines.launch
import repository.EarningsRepository
import state.EarningsState
import tp.a_2
import wp.z0_2

@HiltViewModel
class UserEarningsViewModel @Inject constructor(
    savedStateHandler: SavedStateHandle,
    private val earningsRepository: EarningsRepository,
    private val eventTracker: EventTracker
) : BaseViewModel<EarningsState>(savedStateHandler) {

    init {
        loadEarnings()
    }

    override fun createInitialState(): EarningsState {
        return EarningsState()
    }

    private fun loadEarnings() =
        viewModelScope.launch {
            // Each load runs in its own coroutine, so after two quick refreshes both results
            // arrive and the one that finishes last decides the state.
            when (val result = earningsRepository.load()) {
                is Result.Success -> {
                    setState {
                        copy(items = a_2.d(result.items), isLoading = false, hasError = false)
                    }
                }

                is Result.Failure -> {
                    setState { copy(isLoading = false, hasError = true) }
                    sendEffect(UserEarningsEffect.Back)
                }
            }
        }

    fun onEvent(event: GiftCardEvent) {
        when (event) {
            GiftCardEvent.Back -> navigateBack()
            GiftCardEvent.Open -> trackEvent()
            GiftCardEvent.Refresh -> {
                setState { copy(isLoading = true, hasError = false) }
                loadEarnings()
            }

            is GiftCardEvent.Select -> {
                // The id is passed as a string, so Select with id 42 navigates to
                // EarningDetail("42").
                val navigation =
                    NavigationTarget.EarningDetail(
                        event.id.toString()
                    )
                sendEvent(UserEarningsEffect.Navigate(navigation))
            }
        }
    }

    private fun trackEvent() =
        viewModelScope.launch(z0_2.a()) {
            eventTracker.trackEvent(
                eventName = "See All Earnings",
                fragmentName = "UserEarningsFragment"
            )
        }
}
