/*
 * Holds the demographic screen's view state (loading flag, avatar, age and gender choices, user
 * and experiment flags) and derives from it whether the continue action is enabled.
 */
package app.demographic

import app.earning.Avatar
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import models.Gender
import mvi.ViewState

data class DemographicUiState(
    val isLoading: Boolean = false,
    val hasAvatar: Boolean = false,
    val selectedAvatarId: Int? = null,
    val avatarList: ImmutableList<Avatar> = persistentListOf(),
    val hasBirthday: Boolean = false,
    val selectedAge: Int = 40,
    val hasGender: Boolean = false,
    val selectedGender: Gender? = null,
    val isUnderAge: Boolean = false,
    val isNewUser: Boolean = false,
    val isShortenOnboardingFlowExperiment: Boolean = false,
) : ViewState {

    /**
     * Computed once per instance from the constructor values, so each copy recomputes it; because
     * it is declared in the body, it is outside equals and copy. Example: the defaults give false,
     * because hasGender is false and selectedGender is null.
     */
    val isContinueEnabled: Boolean = (hasBirthday || !isUnderAge) &&
        (hasGender || selectedGender != null) &&
        (isShortenOnboardingFlowExperiment || hasAvatar || selectedAvatarId != null)

    // Entries "1".."100", with an empty entry at both ends.
    fun createAvatarList(): ImmutableList<String> {
        val builder = mutableListOf("")
            .also { list ->
                (1..100).map { index ->
                    list.add(index.toString())
                }
            }
            .also { it.add("") }
        return builder.toImmutableList()
    }
}
