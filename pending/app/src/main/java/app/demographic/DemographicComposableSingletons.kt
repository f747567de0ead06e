/*
 * Holds fixed composable lambdas for the demographic screen, each built once as a property value.
 * Two of them draw a full-width background strip inside an animated-visibility scope. The rest
 * render parts of the screen with hand-built states and window sizes, and an onEvent that ignores
 * every event, so nothing they show can change state.
 */
package app.demographic

import E.BackgroundShape
import M.MaterialTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import app.designsystem.utils.WindowHeightSizeClass
import app.designsystem.utils.WindowSizeClass
import app.earning.Avatar
import app.earning.create
import app.ui.utils.fromScreenSize
import e0.Alignment
import e0.Modifier
import models.Gender
import r.AnimatedVisibilityScope
import Ve.AvatarListFactory

/**
 * Composable lambdas used by the demographic screen and its previews.
 */
internal object DemographicComposableSingletons {

    /**
     * Full-width Spacer painted with the theme background color in BackgroundShape; the receiver
     * scope lets it run inside animated visibility content.
     */
    val demographicLambda1: @Composable AnimatedVisibilityScope.() -> Unit = {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = MaterialTheme.colorScheme.background,
                    shape = BackgroundShape
                )
        )
    }

    /**
     * Draws the same strip as demographicLambda1, as a separate value.
     */
    val demographicLambda2: @Composable AnimatedVisibilityScope.() -> Unit = {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = MaterialTheme.colorScheme.background,
                    shape = BackgroundShape
                )
        )
    }

    val demographicLambda3: @Composable () -> Unit = {
        Column(
            modifier = Modifier.background(MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The state marks a new user with gender OTHER, and every other field keeps its
            // default.
            Preview(UiState(isNewUser = true, selectedGender = Gender.OTHER), onEvent = {})
        }
    }

    val demographicLambda4: @Composable () -> Unit = {
        Column(
            modifier = Modifier.background(MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // All three avatars are created from id 1 and selectedAvatarId is 1, so all three
            // entries share the selected id; the window size follows the current screen.
            AvatarListContent(
                UiState(
                    isNewUser = true, selectedGender = Gender.OTHER,
                    selectedAvatarId = 1, avatarList = AvatarListFactory.fromArray(
                        arrayOf(
                            Avatar.create(1),
                            Avatar.create(1),
                            Avatar.create(1)
                        )
                    )
                ),
                WindowSizeClass.Companion.fromScreenSize(),
                onEvent = {}
            )
        }
    }

    val demographicLambda5: @Composable () -> Unit = {
        AvatarSelection(
            UiState(selectedGender = Gender.MALE),
            windowSize = WindowSizeClass.Companion.fromScreenSize(),
            onEvent = {}
        )
    }

    /**
     * The age picker gets a fixed Medium height class instead of a measured one, with gender MALE
     * preset.
     */
    val demographicLambda6: @Composable () -> Unit = {
        AgeSelectionCompat(
            UiState(selectedGender = Gender.MALE),
            WindowHeightSizeClass.Medium,
            onEvent = {}
        )
    }

    /**
     * The gender picker gets the same fixed Medium height and MALE state as the age picker above.
     */
    val demographicLambda7: @Composable () -> Unit = {
        GenderSelectionCompat(
            UiState(selectedGender = Gender.MALE),
            WindowHeightSizeClass.Medium,
            onEvent = {}
        )
    }

    /**
     * Calls DemographicScreenContent with no arguments, so it runs on whatever defaults that
     * function declares.
     */
    val demographicLambda8: @Composable () -> Unit = {
        DemographicScreenContent()
    }
}
