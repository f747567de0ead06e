/*
 * Avatar-picker screen state: the avatar list, the user's saved and chosen avatar ids, and load
 * progress.
 */
package app.model

import app.earning.Avatar

data class AvatarPickerState(
    val items: List<Avatar> = emptyList(),
    val userAvatarId: Int? = null,
    val selectedAvatarId: Int? = null,
    val loadingState: LoadingState = LoadingState.LOADING_LIST
) {

    /**
     * Example: user id 3 with selected 5 gives true; selected 3 or null gives false.
     */
    fun hasPendingSelection(): Boolean = selectedAvatarId != userAvatarId && selectedAvatarId != null

    override fun toString(): String {
        return "UiState(items=$items, userAvatarId=$userAvatarId, selectedAvatarId=$selectedAvatarId, loadingState=$loadingState)"
    }
}
