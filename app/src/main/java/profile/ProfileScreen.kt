/*
 * Composes the profile screen. It reads ProfileViewModel's state, reloads the account when the
 * screen enters composition, and draws the content with the window size class. Navigation effects
 * become navigateSafely calls, and consumption is reported back as MarkEffectAsConsumed.
 */
package profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.locals.LocalNavController
import app.locals.LocalWindowSizeClass
import app.mvi.UiEffectHandler.handleUiEffects
import app.navigation2.navigateSafely
import app.profile.ProfileEvent
import app.profile.ProfileNavigation
import app.profile.ProfileScreenContent
import app.profile.ProfileViewModel

/** The profile on ProfileRoute: its figures, recent earnings and the referral link. */
@Composable
fun profileScreen() {
    val viewModel: ProfileViewModel = hiltViewModel()
    val uiState by viewModel.stateFlow.collectAsStateWithLifecycle()
    // Remembered per view model, giving the content a stable callback.
    val onEvent = remember(viewModel) { viewModel::onEvent }
    val navController = LocalNavController.current

    // Keyed on the view model, so it runs on entry and runs again only for a different view model.
    LaunchedEffect(viewModel) { onEvent(ProfileEvent.ReloadAccount) }

    ProfileScreenContent(uiState, LocalWindowSizeClass.current, onEvent)

    handleUiEffects(
        effectFlow = viewModel.effects,
        onEffect = { effect ->
            when (effect) {
                is ProfileNavigation.Navigate -> navController.navigateSafely(effect.directions)
            }
        },
        onEffectConsumed = { onEvent(ProfileEvent.MarkEffectAsConsumed) }
    )
}
