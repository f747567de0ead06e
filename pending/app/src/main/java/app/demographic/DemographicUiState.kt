package app.demographic

import Ve.AvatarList
import Ve.AvatarListFactory
import models.Gender

data class UiState(
    val isLoading: Boolean = false,
    val hasAvatar: Boolean = false,
    val selectedAvatarId: Int? = null,
    val avatarList: AvatarList = AvatarListFactory.empty(),
    val hasBirthday: Boolean = false,
    val selectedAge: Int = 40,
    val hasGender: Boolean = false,
    val selectedGender: Gender? = null,
    val isUnderAge: Boolean = false,
    val isNewUser: Boolean = false,
    val isShortenOnboardingFlowExperiment: Boolean = false,
) : app.demographic.UiState {

    /**
     * Each requirement has its own way through: birthday is needed only when under age, a stored
     * or freshly picked gender counts, and the experiment flag drops the avatar requirement.
     */
    val isContinueEnabled: Boolean = (hasBirthday || !isUnderAge) &&
        (hasGender || selectedGender != null) &&
        (isShortenOnboardingFlowExperiment || hasAvatar || selectedAvatarId != null)

    // Entries "1".."100", with an empty entry at both ends.
    fun createAvatarList(): AvatarList {
        val builder = mutableListOf("")
            .also { list ->
                (1..100).map { index ->
                    list.add(index.toString())
                }
            }
            .also { it.add("") }
        return AvatarListFactory.fromList(builder)
    }
}
