/*
 * Shows a full-screen onboarding tour of campaign cards inside a dialog, driven by the state and
 * one-shot effects of FtueViewModel. FtueScreen collects the view model's state into FtueBody,
 * which shows a spinner while loading and otherwise FtueContent with a row of cards. Card taps go
 * back to the view model as events, and EffectHandler turns the resulting effects into navigation,
 * snackbars, app-store launches and service starts. Each handled effect is reported back as
 * MarkEffectAsConsumed. Exit attempts go through a confirmation dialog that the local enabled flag
 * controls.
 */
package ftue

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarResult
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.compose.material.AlertDialog
import androidx.compose.material.TextButton
import app.design.component.FullScreenCircularProgressIndicator
import app.design.component.PageIndicator
import app.locals.LocalCurrentActivity
import app.locals.LocalNavController
import app.locals.LocalScaffoldState
import app.mvi.UiEffectHandler.handleUiEffects
import campaign.cards.StandardCampaignCard
import com.seldara.cosmicrewards.R
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialog
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogData
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogTextValue
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import host.MainActivityHost
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import models.TrackingTarget

@Composable
fun FtueScreen(
    onCampaignClicked: (String, String, Boolean) -> Unit,
    onDismiss: () -> Unit,
    isDebug: Boolean = false,
    onFinish: (() -> Unit)? = null,
) {
    val viewModel: FtueViewModel = hiltViewModel()
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()

    // Controls the exit confirmation. A dismiss request on the tour dialog or a back press sets it
    // to true, and the done button or dismissing the confirmation sets it back to false.
    var enabled by remember { mutableStateOf(false) }

    if (enabled) {
        // The secondary button does not reset enabled. It only sends OnFinishFtueClicked, so
        // whether the tour closes depends on the effect the view model emits in reply.
        CosmicDialog(
            data = CosmicDialogData(
                textValue = CosmicDialogTextValue.Res(R.string.ftue_dialog_message),
                buttonText = R.string.done_label,
                title = R.string.ftue_dialog_title,
                secondaryButtonText = R.string.ftue_dialog_secondary,
            ),
            requestCode = 0,
            onButtonClick = { enabled = false },
            onDismissRequest = { enabled = false },
            onSecondaryButtonClick = { viewModel.onEvent(FtueEvent.OnFinishFtueClicked) }
        )
    }

    // A dismiss request opens the exit confirmation instead of closing the flow
    Dialog(
        onDismissRequest = { enabled = true },
        properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false),
    ) {
        // Outside clicks are ignored and the platform width limit is off, so this body fills the
        // screen. A back press inside the dialog window reaches onDismissRequest and opens the
        // same confirmation that BackHandler opens.
        FtueBody(
            uiState = state,
            isDebug = isDebug,
            onEvent = viewModel::onEvent,
        )
    }

    // Composed outside the Dialog, so its BackHandler belongs to the screen's own composition
    // rather than the dialog window.
    EffectHandler(
        effects = viewModel.effects,
        onCampaignClicked = onCampaignClicked,
        onDismiss = onDismiss,
        onEvent = { viewModel.onEvent(it) },
        onBackPressed = { enabled = true },
        onFinish = onFinish,
    )
}

@Composable
private fun FtueBody(
    uiState: FtueUiState,
    isDebug: Boolean,
    onEvent: (FtueEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // The spinner paints the theme background so the loading state covers the whole dialog.
    if (uiState.isLoading) {
        FullScreenCircularProgressIndicator(Modifier.fillMaxSize().background(MaterialTheme.colors.background))
    } else {
        // Keyed on both inputs, so the debug alert is re-armed whenever either one changes. For
        // example, with isDebug true and the experiment flag moving from false to true, the state
        // is recreated as true and the alert shows again.
        var isAlertDialogEnabled by remember(uiState.isShortenOnboardingFlowExperiment, isDebug) {
            mutableStateOf(isDebug && uiState.isShortenOnboardingFlowExperiment)
        }
        Box(modifier = modifier.fillMaxSize()) {
            FtueContent(
                uiState = uiState,
                onEvent = onEvent,
                modifier = Modifier.align(Alignment.Center)
            )
            if (isAlertDialogEnabled) {
                AlertDialog(
                    onDismissRequest = { isAlertDialogEnabled = false },
                    confirmButton = { TextButton(onClick = { isAlertDialogEnabled = false }) { Text(stringResource(R.string.done_label)) } },
                    text = { Text(stringResource(R.string.ftue_debug_alert)) },
                )
            }
        }
    }
}

@Composable
fun FtueContent(
    uiState: FtueUiState,
    onEvent: (FtueEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // One flag switches the indicator, the title text and padding, and the action label between
    // the short and regular flows.
    val isShortOnBoardingFlowEnabled = uiState.isShortenOnboardingFlowExperiment
    Column(
        modifier = modifier.fillMaxSize().background(MaterialTheme.colors.background),
    ) {

        // The page indicator appears only in the regular flow.
        if (!isShortOnBoardingFlowEnabled) {

            PageIndicator(4, 1, Modifier.padding(32.dp))
        }

        // The short flow has no indicator above the title, so it uses a larger top padding of
        // 180dp instead of 110dp.
        Text(
            text = stringResource(if (isShortOnBoardingFlowEnabled) R.string.ftue_title_short else R.string.ftue_title),
            modifier = Modifier.fillMaxWidth().padding(top = if (isShortOnBoardingFlowEnabled) 180.dp else 110.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h5.copy(color = MaterialTheme.colors.onBackground),
        )

        CampaignsRow(
            campaigns = uiState.ftueCampaigns,
            onEvent = onEvent,
            modifier = Modifier.padding(top = 98.dp)
        )

        // This 1f spacer and the 0.5f spacer below split the leftover height 2:1 around the action
        // text. For example, 300dp of free space gives 200dp above and 100dp below.
        Spacer(modifier = Modifier.weight(1f))

        // The label is uppercased after resource lookup and has no click handler of its own.
        Text(
            text = stringResource(if (isShortOnBoardingFlowEnabled) R.string.ftue_action_short else R.string.ftue_action).uppercase(),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.button.copy(color = MaterialTheme.colors.primary),
        )

        Spacer(modifier = Modifier.weight(0.5f))
    }
}

@Composable
private fun CampaignsRow(
    campaigns: ImmutableList<Campaign>,
    onEvent: (FtueEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Cards are keyed by campaign id. The ids must be unique within the list because LazyRow
        // rejects duplicate keys. A missing header image or icon becomes an empty string, and
        // boost is always passed as 0.
        items(
            items = campaigns,
            key = { it.id },
            contentType = { null }
        ) { campaign ->
            StandardCampaignCard(
                text = campaign.app.name,
                boost = 0,
                headerImageUrl = campaign.app.headerImage.orEmpty(),
                iconImageUrl = campaign.app.icon.orEmpty(),
                onItemClick = {
                    onEvent(FtueEvent.OnCampaignClicked(campaign))
                },
            )
        }
    }
}

/**
 * Dispatches each effect from the flow through handleUiEffects and then reports it consumed. The
 * back handler is registered for as long as this composable is in the composition.
 */
@Composable
private fun EffectHandler(
    effects: StateFlow<FtueEffect?>,
    navController: NavHostController = LocalNavController.current,
    onCampaignClicked: (String, String, Boolean) -> Unit,
    onDismiss: () -> Unit,
    onEvent: (FtueEvent) -> Unit,
    onBackPressed: () -> Unit,
    onFinish: (() -> Unit)?,
) {
    val context = LocalContext.current
    // Null when the current activity is not a MainActivityHost. In that case the store-launch
    // effect does nothing, because every host call is a safe call.
    val host = LocalCurrentActivity.current as? MainActivityHost
    val scope = rememberCoroutineScope()
    // Callbacks that outlive a recomposition, such as the snackbar retry, still call the latest
    // onEvent.
    val currentOnEvent by rememberUpdatedState(onEvent)
    val snackbarHostState = LocalScaffoldState.current.snackbarHostState

    handleUiEffects(
        effects,
        { effect ->
            when (effect) {
                is FtueEffect.GoToCampaignDetails ->
                    onCampaignClicked(effect.campaignId, effect.packageName, effect.continueFtueFlow)

                FtueEffect.QuitFtue -> onDismiss()

                FtueEffect.ShowErrorToLoadFtueCampaigns -> {
                    val message = context.getString(R.string.ftue_error)
                    val actionLabel = context.getString(R.string.ftue_retry)
                    // showSnackbar suspends until the snackbar goes away. With Indefinite duration
                    // that happens only through its action or a dismissal, and only the action
                    // triggers a reload.
                    val result = snackbarHostState.showSnackbar(
                        message = message,
                        actionLabel = actionLabel,
                        duration = SnackbarDuration.Indefinite
                    )
                    if (result == SnackbarResult.ActionPerformed) {
                        currentOnEvent(FtueEvent.ReloadCampaigns)
                    }
                }

                is FtueEffect.LaunchStoreAndStartServices -> {
                    // The callback that receives an argument reports a store-launch failure. The
                    // other one starts the listed services and then closes the tour.
                    host?.openAppStore(
                        effect.url,
                        { _ ->
                            scope.launch {
                                // The callback is not suspending, so the snackbar is launched in
                                // the remembered scope.
                                snackbarHostState.showSnackbar(
                                    message = context.getString(R.string.ftue_launch_error),
                                    duration = SnackbarDuration.Short
                                )
                            }
                            // launch returns at once, so onFinish runs without waiting for the
                            // snackbar. If onFinish is null, nothing else happens here.
                            onFinish?.invoke()
                        },
                        {
                            // As the campaign details do: the store is open, so tracking and the
                            // install detection start before the tour closes.
                            effect.services.forEach { service ->
                                when (service) {
                                    // Services are started in list order. Install detection
                                    // receives the effect's campaign, package, app and store
                                    // values together with a fixed false.
                                    TrackingTarget.TrackingService -> host?.startTrackingService()
                                    is TrackingTarget.InstallDetectService -> host?.startInstallDetection(
                                        service.campaignId, service.packageName, service.appId, service.store, false,
                                    )
                                }
                            }
                            // Runs only after every listed service has been started.
                            onDismiss()
                        }
                    )
                }

                is FtueEffect.DismissFtueWithError -> {
                    // As with the launch failure, the snackbar shows the effect's string resource
                    // in the remembered scope, and onFinish is invoked straight after without
                    // waiting.
                    scope.launch {
                        snackbarHostState.showSnackbar(
                            message = context.getString(effect.error),
                            duration = SnackbarDuration.Short
                        )
                    }
                    onFinish?.invoke()
                }
            }
        },
        { currentOnEvent(FtueEvent.MarkEffectAsConsumed) },
    )

    // Back presses that reach the screen open the exit confirmation instead of leaving it.
    BackHandler { onBackPressed() }
}
