/*
 * Shows the onboarding flow and routes the user's actions to a Hilt-provided view model. The
 * public OnboardingScreen collects the view model's state and passes it to a stateless overload,
 * which switches between the demographics, terms and finished steps with an animation.
 * EffectHandler turns one-shot effects from the view model into a permission request, a navigation
 * or the caller's onLogOut, and then reports each effect as consumed. DialogHandler shows a quit
 * confirmation while the state asks for it. Back presses and every resume become events for the
 * view model, so these composables only forward events and react to state and effects.
 */
package app.onboarding

import android.Manifest
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.compose.material.SnackbarHostState
import app.designsystem.utils.WindowSizeClass
import app.locals.LocalNavController
import app.locals.LocalSnackbarHostStateKey
import app.locals.LocalWindowSizeClass
import app.navigation2.CampaignsMainDiscoveryRoute
import app.navigation2.MainLanraTixRoute
import app.navigation2.OnboardingRoute
import app.navigation2.navigateWithStartPopUp
import app.onboarding.OnboardingUiState.OnboardingStep
import app.termsandconditions.TermsAndConditionsScreen
import app.ui.theme.CosmicTheme
import app.ui.util.isAndroid13OrLater
import app.demographic.DemographicScreen
import app.mvi.UiEffectHandler.handleUiEffects
import com.seldara.cosmicrewards.R
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.SecondaryCosmicDialog
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import kotlinx.coroutines.flow.StateFlow

@Composable
private fun DialogHandler(
    showDialog: Boolean,
    onConfirm: () -> Unit,
    onEvent: (OnboardingEvent) -> Unit,
) {
    // Returning early keeps the dialog out of composition entirely while the flag is false.
    if (!showDialog) return
    // Dismissing outside the dialog and the primary button both run onConfirm, so only the
    // secondary button sends QuitOnboarding.
    SecondaryCosmicDialog(
        text = stringResource(R.string.confirm_label),
        primaryButtonText = stringResource(R.string.next_label),
        secondaryButtonText = stringResource(R.string.dismiss_label),
        onDismissRequest = { onConfirm() },
        onPrimaryButtonClicked = { onConfirm() },
        onSecondaryButtonClicked = {
            onEvent(OnboardingEvent.QuitOnboarding.INSTANCE)
        }
    )
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun EffectHandler(
    scope: StateFlow<OnboardingEffect?>,
    navController: NavHostController = LocalNavController.current,
    snackbarHostState: SnackbarHostState = LocalSnackbarHostStateKey.current,
    onEvent: (OnboardingEvent) -> Unit,
    onComplete: () -> Unit,
) {
    // The permission state exists only on Android 13 and later; below that it is null, so the
    // request effect does nothing and no permission result event is ever sent.
    val notificationPermissionState =
        if (isAndroid13OrLater()) {
            rememberPermissionState(permission = Manifest.permission.POST_NOTIFICATIONS)
        } else {
            null
        }

    // Lets onEffectConsumed call the most recent onEvent even when it was captured before a
    // recomposition.
    val currentOnEvent by rememberUpdatedState(onEvent)

    handleUiEffects(
        effectFlow = scope,
        onEffect =
            remember(onComplete, snackbarHostState, navController, notificationPermissionState) {
                { effect ->
                    when (effect) {
                        OnboardingEffect.RequestNotificationPermission -> {
                            // On devices older than Android 13 the state is null and this call is
                            // skipped.
                            notificationPermissionState?.launchPermissionRequest()
                        }

                        // Quit ends onboarding through the caller's callback, which
                        // OnboardingScreen passes in as onLogOut.
                        OnboardingEffect.Quit -> onComplete()

                        OnboardingEffect.CloseOnboarding -> {
                            // Any snackbar still on screen is dismissed before leaving, so it does
                            // not carry over to the next destination.
                            snackbarHostState.currentSnackbarData?.dismiss()
                            // CloseOnboarding and OpenHome both navigate with OnboardingRoute as
                            // the start destination; they differ only in the target route and in
                            // the snackbar dismissal above.
                            navController.navigateWithStartPopUp(
                                route = CampaignsMainDiscoveryRoute,
                                startDestination = OnboardingRoute,
                            )
                        }

                        OnboardingEffect.OpenHome -> {
                            navController.navigateWithStartPopUp(
                                route = MainLanraTixRoute,
                                startDestination = OnboardingRoute,
                            )
                        }
                    }
                }
            },
        onEffectConsumed = { currentOnEvent(OnboardingEvent.MarkEffectAsConsumed.INSTANCE) },
    )
    // Keyed on the status, so the granted flag is sent once on first composition and again every
    // time the status changes, for example after the user answers the system prompt.
    notificationPermissionState?.let { permissionState ->
        LaunchedEffect(permissionState.status) {
            onEvent(
                OnboardingEvent.OnNotificationPermissionHandled(
                    permissionState.status.isGranted,
                ),
            )
        }
    }
}

@Composable
internal fun OnboardingScreen(onLogOut: () -> Unit) {
    // Onboarding is always drawn in the dark theme, whatever the system setting is.
    CosmicTheme(darkTheme = true) {
        val viewModel: OnboardingViewModel = hiltViewModel()
        // Collection pauses while the lifecycle is below STARTED, which is the default minimum
        // state.
        val screenState by viewModel.stateFlow.collectAsStateWithLifecycle()

        OnboardingScreen(
            state = screenState,
            windowSizeClass = LocalWindowSizeClass.current,
            onEvent = viewModel::onEvent,
            onLogOut = onLogOut,
        )

        // onLogOut doubles as onComplete, so a Quit effect and a log-out from the terms step end
        // in the same callback.
        EffectHandler(
            scope = viewModel.effects,
            onEvent = viewModel::onEvent,
            onComplete = onLogOut,
        )

        // Confirming hides the dialog and keeps the user in onboarding; the dialog's secondary
        // button is what sends QuitOnboarding.
        DialogHandler(
            showDialog = screenState.showQuitDialog,
            onConfirm = { viewModel.onEvent(OnboardingEvent.HideQuitOnboardingConfirmationDialog.INSTANCE) },
            onEvent = viewModel::onEvent,
        )

        // Every system back press becomes MoveToPreviousStep, whatever step is showing.
        BackHandler {
            viewModel.onEvent(OnboardingEvent.MoveToPreviousStep.INSTANCE)
        }

        // Sent on every resume, not only the first, so the destination is set again each time the
        // screen returns to the foreground.
        LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
            viewModel.onEvent(OnboardingEvent.SetOnboardingDestination.INSTANCE)
        }
    }
}

@Composable
private fun OnboardingScreen(
    state: OnboardingUiState,
    windowSizeClass: WindowSizeClass,
    modifier: Modifier = Modifier,
    onEvent: (OnboardingEvent) -> Unit,
    onLogOut: () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Forward is true only when the new position is strictly greater. Going from position 0 to
        // 1, the new step enters from the right edge (offset = +width) while the old one leaves to
        // the left; a backward move mirrors this. A null step counts as position 0, so two steps
        // that both resolve to 0 animate as backward. Any step not matched below, including null,
        // renders nothing.
        AnimatedContent(
            targetState = state.step,
            transitionSpec = {
                // Slide direction follows whether the step moves forward or back
                val forward = (initialState?.position ?: 0) < (targetState?.position ?: 0)
                if (forward) {
                    (
                        slideInHorizontally { offset -> offset } +
                            fadeIn()
                    ) togetherWith
                        (
                            slideOutHorizontally { offset -> -offset } +
                                fadeOut()
                        )
                } else {
                    (
                        slideInHorizontally { offset -> -offset } +
                            fadeIn()
                    ) togetherWith
                        (
                            slideOutHorizontally { offset -> offset } +
                                fadeOut()
                        )
                }
            },
            label = "",
        ) { step ->
            when (step) {
                OnboardingStep.DEMOGRAPHICS -> {
                    // Back on the demographics step sends QuitOnboarding instead of
                    // MoveToPreviousStep.
                    DemographicScreen(
                        onOnBoardingCompleted = { onEvent(OnboardingEvent.MoveToNextStep.INSTANCE) },
                        onBackPressed = { onEvent(OnboardingEvent.QuitOnboarding.INSTANCE) },
                    )
                }

                OnboardingStep.TERMS_AND_CONDITIONS -> {
                    // The terms step calls onLogOut directly, without going through the view
                    // model.
                    TermsAndConditionsScreen(
                        onLogOut = onLogOut,
                        onContinue = { onEvent(OnboardingEvent.MoveToNextStep.INSTANCE) },
                    )
                }

                OnboardingStep.ONBOARDING_FINISHED -> {
                    // Finishing also sends MoveToNextStep, and this is the only step that receives
                    // windowSizeClass.
                    OnboardingFinishedScreen(
                        windowSizeClass = windowSizeClass,
                        onOnBoardingFinished = {
                            onEvent(OnboardingEvent.MoveToNextStep.INSTANCE)
                        },
                    )
                }

                else -> Unit
            }
        }
    }
}
