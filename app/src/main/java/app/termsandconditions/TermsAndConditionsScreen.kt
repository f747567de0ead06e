/*
 * Compose UI for a terms and conditions screen backed by a Hilt-provided
 * TermsAndConditionsViewModel. The screen collects the view model's state and renders a header,
 * the HTML terms (or a spinner while loading) and two buttons. Every user action goes back as a
 * TermsEvent through viewModel.onEvent. One-off effects arrive on a separate StateFlow of nullable
 * TermsEffect and are turned into snackbars or navigation callbacks. A decline dialog is driven
 * purely by state.showDeclineDialog, and screen-view logging follows the lifecycle's resume and
 * pause.
 */
package app.termsandconditions

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarResult
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialog
import analytics.trackedClick
import app.design.component.primaryButton
import app.design.component.secondaryButton
import app.design.component.FullScreenCircularProgressIndicator
import app.carousel.HtmlText
import app.locals.LocalSnackbarHostStateKey
import app.mvi.UiEffectHandler.handleUiEffects
import com.seldara.cosmicrewards.R
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogData
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogTextValue
import kotlinx.coroutines.flow.StateFlow

@Composable
fun TermsAndConditionsScreen(
    viewModel: TermsAndConditionsViewModel = hiltViewModel(),
    onLogOut: () -> Unit,
    onContinue: () -> Unit = {}
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // updates are not applied while the screen is in the background.
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()

    // Main screen layout
    TermsAndConditionsLayout(
        uiState = state,
        onAcceptClick = viewModel::onEvent,
        modifier = Modifier.testTag("t_c_screen_tag")
    )

    // Handle all effects in one place
    EffectHandler(
        effects = viewModel.effects,
        onEvent = viewModel::onEvent,
        onAccept = onContinue,
        onQuit = onLogOut
    )

    // Handle dialog state
    DialogHandler(
        show = state.showDeclineDialog,
        onDismiss = { viewModel.onEvent(TermsEvent.HideDeclineDialog) },
        onEvent = viewModel::onEvent
    )

    // Keyed on the view model, so it restarts only if the view model instance changes. Each resume
    // logs isShowing = true, and the matching pause or leaving composition logs isShowing = false,
    // so view logs come in pairs.
    LifecycleResumeEffect(viewModel) {
        viewModel.onEvent(TermsEvent.LogScreenView(isShowing = true))
        onPauseOrDispose {
            viewModel.onEvent(TermsEvent.LogScreenView(isShowing = false))
        }
    }
}

@Composable
private fun TermsAndConditionsLayout(
    uiState: UiState,
    onAcceptClick: (TermsEvent) -> Unit,
    modifier: Modifier = Modifier,
) {

    // Top padding depends on the experiment flag: 79.dp when isShortenOnboardingFlowExperiment is
    // true, otherwise 27.dp. Side and bottom padding stay fixed.
    Column(
        modifier = modifier
            .background(color = MaterialTheme.colors.background)
            .fillMaxSize()
            .padding(
                start = 16.dp,
                top = if (uiState.isShortenOnboardingFlowExperiment) 79.dp else 27.dp,
                end = 16.dp,
                bottom = 32.dp
            ),
    ) {
        Image(
            painter = painterResource(R.drawable.spacing_small),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            alignment = Alignment.Center,
        )
        Text(text = stringResource(R.string.footer_text),
            modifier = Modifier.padding(top = 42.dp),
            style = MaterialTheme.typography.h2.copy(color = MaterialTheme.colors.onSurface))
        // weight(1f) gives the content all the height left after the header and buttons, so the
        // buttons stay pinned at the bottom and long terms scroll instead of pushing them off
        // screen.
        TermsAndConditionsContent(
            state = uiState,
            modifier = Modifier.padding(top = 16.dp).fillMaxWidth().weight(1f)
        )
        // Buttons at the end
        secondaryButton(
            text = stringResource(R.string.next_label),
            onClick = { onAcceptClick(TermsEvent.DeclineButtonClicked) },
            modifier = Modifier.padding(top = 24.dp).testTag("continue_btn"),
        )

        // Wrapping the click in trackedClick with the label "Accept Terms Btn Clicked" means every
        // tap goes through it before AcceptTermsAndConditions is sent.
        primaryButton(
            text = stringResource(R.string.back_label),
            onClick = trackedClick(
                "Accept Terms Btn Clicked",
                onClick = { onAcceptClick(TermsEvent.AcceptTermsAndConditions) }
            ),
            modifier = Modifier.padding(top = 12.dp).testTag("continue_btn"),
        )

    }
}

@Composable
private fun TermsAndConditionsContent(state: UiState, modifier: Modifier = Modifier) {
    // While loading, the spinner is drawn without the caller's modifier, so the weight and padding
    // only apply once the terms are shown.
    if (state.isLoading) {
        FullScreenCircularProgressIndicator(
            modifier = Modifier.testTag("t_c_loading_tag")
        )
    } else {
        // Vertical scrolling is bounded by the weighted height from the parent, so the HTML
        // scrolls inside that area.
        Row(
            modifier = modifier
                .verticalScroll(rememberScrollState())
        ) {
            HtmlText(
                html = state.termsAndConditions,
                color = MaterialTheme.colors.onSurface,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

@Composable
private fun DialogHandler(
    show: Boolean,
    onDismiss: () -> Unit,
    onEvent: (TermsEvent) -> Unit
) {
    // The dialog exists only while show is true. Dismissing it sends HideDeclineDialog, and its
    // button sends QuitApp.
    if (show) {
        CosmicDialog(
            data = CosmicDialogData(
                textValue = CosmicDialogTextValue.Res(R.string.privacy_note),
                buttonText = R.string.done_label,
                title = R.string.onboarding_title,
            ),
            requestCode = 0,
            onDismissRequest = { onDismiss() },
            onButtonClick = { onEvent(TermsEvent.QuitApp) }
        )
    }
}

@Composable
private fun EffectHandler(
    effects: StateFlow<TermsEffect?>,
    onEvent: (TermsEvent) -> Unit,
    onAccept: () -> Unit,
    onQuit: () -> Unit,
) {
    val snackbarHostState = LocalSnackbarHostStateKey.current
    val context: Context = LocalContext.current
    // rememberUpdatedState lets the long-lived effect handler always call the latest onEvent, even
    // after recompositions pass a new lambda.
    val currentOnEvent by rememberUpdatedState(onEvent)

    handleUiEffects(
        effects,
        { effect ->
            when (effect) {
                // An indefinite snackbar suspends until the user taps the action or it is
                // dismissed. Only the retry action sends ReloadTermsAndConditions. A dismissal
                // does nothing.
                TermsEffect.CloseScreen ->
                    snackbarHostState
                        .showSnackbar(
                            message = context.getString(R.string.error_message),
                            actionLabel = context.getString(R.string.retry_label),
                            duration = SnackbarDuration.Indefinite
                        ).let { result ->
                            if (result == SnackbarResult.ActionPerformed) {
                                currentOnEvent(TermsEvent.ReloadTermsAndConditions)
                            }
                        }

                // onQuit is the screen's onLogOut callback.
                TermsEffect.QuitApp -> onQuit()

                is TermsEffect.ShowError -> {
                    // The context resolves the string resource here because this runs in the
                    // effect lambda rather than in a composable.
                    val messageStr = context.getString(effect.messageRes)

                    snackbarHostState.showSnackbar(
                        message = messageStr,
                        duration = SnackbarDuration.Short
                    ).let { result ->
                        if (result == SnackbarResult.ActionPerformed) {
                            currentOnEvent(TermsEvent.AcceptTermsAndConditions)
                        }
                    }
                }

                // onAccept is onContinue, which defaults to a no-op when the caller passes
                // nothing.
                TermsEffect.TermsAccepted -> onAccept()
            }
        }
    ) {
        // This trailing lambda is the consume callback given to handleUiEffects. It sends
        // MarkEffectAsConsumed back to the view model.
        currentOnEvent(TermsEvent.MarkEffectAsConsumed)
    }
}
