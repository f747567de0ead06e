package app.model

import app.mvi.UiState

data class AvatarPickerState(
    val items: List<AvatarItem> = emptyList(),
    val userAvatarId: Int? = null,
    val selectedAvatarId: Int? = null,
    val loadingState: CampaignsEvent = CampaignsEvent.LOADING_LIST
) : UiState {

    /**
     * True only for a non-null choice that differs from the user's avatar; selected 3 with no
     * avatar counts.
     */
    val hasPendingSelection: Boolean get() = selectedAvatarId != userAvatarId && selectedAvatarId != null

    override fun toString(): String {
        return "UiState(items=$items, userAvatarId=$userAvatarId, selectedAvatarId=$selectedAvatarId, loadingState=$loadingState)"
    }
}
