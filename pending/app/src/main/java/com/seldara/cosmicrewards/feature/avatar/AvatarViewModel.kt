/*
 * Drives an avatar picker. It reads an optional preselected avatar id and a profile-flow flag from
 * saved state, loads the avatar list as soon as it is created, and tracks at most one selection as
 * events arrive. Screen data changes through setState copies, while one-off outcomes (errors,
 * completion, reward) leave as effects. Saving calls the repository only when the selection
 * differs from the saved id. A successful save in the profile flow navigates to a reward;
 * otherwise it tracks onboarding completion and navigates to Done.
 */
package com.seldara.cosmicrewards.feature.avatar

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.seldara.cosmicrewards.analytics.AnalyticsDestination
import com.seldara.cosmicrewards.analytics.EventTracker
import com.seldara.cosmicrewards.core.BaseViewModel
import com.seldara.cosmicrewards.data.LoginRepository
import com.seldara.cosmicrewards.data.Result
import kotlinx.coroutines.launch

class AvatarViewModel(
    private val loginRepository: LoginRepository,
    private val eventTracker: EventTracker,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<AvatarState, AvatarEvent, AvatarEffect>(savedStateHandle) {

    override fun createInitialState() = AvatarState()

    private val avatarId: Int? = getSavedValue<Int?>("avatarId")
    val profileFlow: Boolean = getSavedValue<Boolean?>("isProfileFlow") ?: false

    /**
     * This block sits below avatarId and profileFlow so that both are already read from saved
     * state when it copies the flag and starts loading.
     */
    init {
        setState { copy(isProfileFlow = profileFlow) }
        loadAvatars()
    }

    private fun loadAvatars() {
        viewModelScope.launch {
            when (val result = loginRepository.getProfile()) {
                is Result.Success -> {
                    // Only the avatar whose id equals the saved id is marked. If the saved id is
                    // null or not in the list, nothing is marked and selectedAvatarId becomes
                    // null.
                    val avatars = result.data.map { avatar ->
                        avatar.copy(isSelected = avatarId != null && avatar.id == avatarId)
                    }
                    setState {
                        copy(
                            avatars = avatars,
                            savedAvatarId = avatarId,
                            selectedAvatarId = avatars.firstOrNull { it.isSelected }?.id,
                            loadStatus = LoadStatus.LOADED
                        )
                    }
                }

                is Result.Failure -> {
                    // Status returns to LOADED even on failure so the screen stops showing
                    // loading. The error effect is emitted only if the failure was not already
                    // handled.
                    setState { copy(loadStatus = LoadStatus.LOADED) }
                    if (!result.isHandled()) emitEffect(AvatarEffect.ShowError)
                }
            }
        }
    }

    // Tapping the currently selected avatar again deselects it.
    private fun selectAvatar(avatarId: Int) {
        var found = false
        // Only the tapped avatar can end up selected, and only if it was not selected before, so
        // every other avatar is cleared. With avatar 2 selected, tapping 1 selects 1, while
        // tapping 2 again leaves none selected and found false.
        val updatedAvatars = state.value.avatars.map { avatar ->
            val avatarSelected = avatar.id == avatarId && !avatar.isSelected
            avatar.copy(isSelected = avatarSelected).also {
                if (it.isSelected) {
                    found = true
                }
            }
        }
        setState {
            copy(
                avatars = updatedAvatars,
                selectedAvatarId = if (!found) null else avatarId,
            )
        }
    }

    private fun saveAvatar() {
        // With nothing selected, saving does nothing.
        val selectedId = state.value.selectedAvatarId ?: return
        // An unchanged selection completes with Done and makes no repository call.
        if (state.value.savedAvatarId == selectedId) {
            emitEffect(AvatarEffect.Done)
            return
        }
        viewModelScope.launch {
            setState { copy(loadStatus = LoadStatus.LOADING_SEND) }
            when (val result = loginRepository.saveAvatar(selectedId)) {
                is Result.Success -> {
                    // State is read again after the suspend call, so the flag and reward credits
                    // reflect the latest values.
                    val currentState = state.value
                    if (currentState.isProfileFlow) {
                        navigate(AvatarEffect.Reward(currentState.rewardCredits))
                    } else {
                        eventTracker.track(
                            "onboarding_complete",
                            destinations = listOf(
                                AnalyticsDestination.FIREBASE_ANALYTICS,
                                AnalyticsDestination.INSTALLATION_CREDIT,
                                AnalyticsDestination.CLEVERTAP_ANALYTICS,
                            )
                        )
                        navigate(AvatarEffect.Done)
                    }
                }

                is Result.Failure -> {
                    // Resetting to LOADED lets the user retry the save.
                    setState { copy(loadStatus = LoadStatus.LOADED) }
                    if (!result.isHandled()) emitEffect(AvatarEffect.ShowError)
                }
            }
        }
    }

    override fun onEvent(event: AvatarEvent) {
        when (event) {
            is AvatarEvent.SelectAvatar -> selectAvatar(event.avatarId)
            AvatarEvent.Dismiss -> dismiss()
            AvatarEvent.Save -> saveAvatar()
            // Load runs the full fetch again, for example to retry after a failure.
            AvatarEvent.Load -> loadAvatars()
        }
    }
}
