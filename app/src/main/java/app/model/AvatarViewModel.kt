/*
 * Drives the avatar picker screen. It loads the avatar list when created and marks the avatar id
 * saved in SavedStateHandle as the user's current one. It then handles UI events from onEvent by
 * updating AvatarPickerState through setState copies and sending one-shot ScreenEffects through
 * emitEffect. Load failures and save failures share one rule: loadingState goes back to LOADED,
 * and only non-retryable errors emit ShowLoadError.
 */
package app.model

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import api.result.ApiResult
import analytics.EventTracker
import app.auth.LoginRepository
import api.result.ApiResult.Companion.isRetryable
import app.mvi.StatefulViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class AvatarViewModel @Inject constructor(
    private val loginRepository: LoginRepository,
    private val eventTracker: EventTracker,
    savedStateHandle: SavedStateHandle,
) : StatefulViewModel<AvatarPickerState, ScreenEffect>(savedStateHandle) {

    /**
     * Declared above the init block, so it is already set when loadAvatars reads it, because
     * Kotlin runs initializers in source order.
     */
    private val avatarId: Int? = getSavedValue(AVATAR_ID) as Int?

    override fun createInitialState(): AvatarPickerState = AvatarPickerState()

    init {
        // Loading starts on creation, and the Load event repeats it, for example to retry.
        loadAvatars()
    }

    fun onEvent(event: AvatarEvent) {
        when (event) {
            is AvatarEvent.SelectAvatar -> selectAvatar(event.avatarId)
            AvatarEvent.Back -> clearEffect()
            AvatarEvent.Save -> saveAvatar()
            AvatarEvent.Load -> loadAvatars()
        }
    }

    private fun loadAvatars() {
        viewModelScope.launch {
            when (val result = loginRepository.getAvatars()) {
                is ApiResult.Success -> {
                    setState {
                        copy(
                            items = result.value.map { item -> item.copy(isSelected = avatarId != null && item.id == avatarId) },
                            userAvatarId = avatarId,
                            loadingState = LoadingState.LOADED
                        )
                    }
                }
                is ApiResult.ApiError -> {
                    // Resetting to LOADED stops the spinner even when no error effect is shown.
                    setState {
                        copy(loadingState = LoadingState.LOADED)
                    }
                    if (!result.isRetryable) emitEffect(ScreenEffect.ShowLoadError)
                }
            }
        }
    }

    // Tapping the already selected avatar deselects it.
    private fun selectAvatar(avatarId: Int) {
        // For example, with items 1, 2 and 3 and item 2 selected, tapping 3 gives selectedAvatarId
        // 3. Tapping 2 clears every flag and gives null.
        var selected = false
        val newItems = state.items.map { item ->
            val newItem = item.copy(isSelected = item.id == avatarId && !item.isSelected)
            if (newItem.isSelected) {
                selected = true
            }
            newItem
        }

        setState {
            copy(
                items = newItems,
                selectedAvatarId = if (selected) avatarId else null
            )
        }
    }

    private fun saveAvatar() {
        // With nothing selected, Save does nothing. Picking the avatar the user already has
        // navigates up with false and makes no network call.
        val selectedAvatarId = state.selectedAvatarId ?: return
        if (state.userAvatarId == selectedAvatarId) {
            emitEffect(ScreenEffect.NavigateUp(false))
            return
        }

        viewModelScope.launch {
            // The event is tracked before the request, so it is counted even when the save fails.
            eventTracker.trackEvent("updated_avatar")

            setState {
                // LOADING_SEND is a separate state from loading the list, so the UI can show the
                // button-sized indicator.
                copy(loadingState = LoadingState.LOADING_SEND)
            }
            when (val result = loginRepository.selectAvatar(selectedAvatarId)) {
                is ApiResult.Success -> {
                    // hasPendingSelection is read from the state as it stands after the request
                    // returns.
                    emitEffect(ScreenEffect.NavigateUp(state.hasPendingSelection()))
                }
                is ApiResult.ApiError -> {
                    setState {
                        copy(loadingState = LoadingState.LOADED)
                    }
                    if (!result.isRetryable) emitEffect(ScreenEffect.ShowLoadError)
                }
            }
        }
    }

    companion object {
        /**
         * This is the SavedStateHandle key from which the current avatar id is read.
         */
        private const val AVATAR_ID: String = "avatarId"
    }
}
