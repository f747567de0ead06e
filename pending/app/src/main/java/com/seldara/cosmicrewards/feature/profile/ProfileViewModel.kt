/*
 * Mirrors profile and earnings data from two repositories into a screen state, and turns screen
 * events into repository calls or one-off avatar events. Construction starts two collectors in
 * viewModelScope. Each profile emission updates the profile and its premium flag, and each item
 * emission is trimmed before it is stored. Screen events either fetch the profile, track a screen
 * view, call refresh, or send an AvatarEvent.Changed value.
 */
package com.seldara.cosmicrewards.feature.profile

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import analytics.EventTracker
import avatar.AvatarState
import base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import model.AvatarItem
import model.Profile
import repository.EarningsRepository
import repository.ProfileRepository
import ui.ProfileState

class ProfileViewModel(
    savedStateHandler: SavedStateHandle,
    private val profileRepository: ProfileRepository,
    private val earningsRepository: EarningsRepository,
    private val eventTracker: EventTracker,
) : BaseViewModel<ProfileState, GiftCardEvent, AvatarEvent>(savedStateHandler) {

    init {
        startObserving()
    }

    /**
     * Launched on Dispatchers.IO, so the tracking call runs off the main thread.
     */
    private fun trackScreenView(): Job =
        viewModelScope.launch(Dispatchers.IO) {
            eventTracker.trackScreen("Profile", "ProfileFragment")
        }

    private fun startObserving() {
        viewModelScope.launch {
            // Null emissions are skipped, so the state keeps the last non-null profile.
            profileRepository.observeProfile().collect { profile ->
                profile?.let { applyProfile(it) }
            }
        }
        viewModelScope.launch {
            earningsRepository.observeItems().collect { items ->
                setItems(items)
            }
        }
    }

    /**
     * A list shorter than three is stored whole, and an empty list clears the items.
     */
    private fun setItems(items: List<AvatarItem>): Job =
        viewModelScope.launch {
            // Only the first three items are kept in the state.
            setState { copy(items = items.take(3)) }
        }

    private fun applyProfile(profile: Profile) {
        setState {
            copy(
                profile = profile,
                isPremium = profile.isPremium,
            )
        }
    }

    fun onEvent(event: GiftCardEvent) {
        when (event) {
            GiftCardEvent.Load -> {
                viewModelScope.launch {
                    profileRepository.fetch()
                }
            }

            GiftCardEvent.Close -> {
                sendEvent(AvatarEvent.Changed(AvatarState.Dismiss))
            }

            is GiftCardEvent.AvatarSelected -> {
                // A null item falls back to id 0, so AvatarSelected(null) sends Count(true, 0).
                sendEvent(AvatarEvent.Changed(AvatarState.Count(true, event.item?.id ?: 0)))
            }

            is GiftCardEvent.TextChanged -> {
                // Any CharSequence value is turned into a plain String before it is sent.
                sendEvent(AvatarEvent.Changed(AvatarState.Text(event.value.toString())))
            }

            GiftCardEvent.ScreenViewed -> {
                trackScreenView()
            }

            GiftCardEvent.Refresh -> {
                refresh()
            }
        }
    }

    override fun initialState(): ProfileState {
        return ProfileState()
    }

    companion object
}
