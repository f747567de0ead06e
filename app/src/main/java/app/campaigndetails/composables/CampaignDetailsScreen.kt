/*
 * Draws the campaign-details screen from the view model's UiState and carries out the single
 * pending effect the view model exposes. showCampaignDetails collects state and effect, reports
 * each effect as consumed before acting on it, and routes every user action back through one
 * remembered onEvent as a UiEvent. The content composables below lay out the details, goals,
 * launch controls and permissions dialog; they only read UiState and GameDetails and send events
 * upward. Store launches go through openStore, and any services an effect asks for start only if
 * that launch did not fail at once. Snackbars run in their own scope so the effect handler never
 * waits on them.
 */
package app.campaigndetails.composables

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.campaigndetails.ftue.FtueBoostStep
import app.campaigndetails.ftue.FtueTitle
import app.campaigndetails.ftue.FtueToolbar
import app.installation.InstallationStatus
import app.locals.LocalAppTrackingServiceManager
import app.locals.LocalCurrentActivity
import app.locals.LocalNavController
import app.mode.EarningMode
import app.navigation2.navigateSafely
import app.services.AppService
import com.seldara.cosmicrewards.R
import com.seldara.cosmicrewards.feature.campaignDetails.permissions.PermissionsScreenV2
import host.MainActivityHost
import image.RemoteImage
import kotlinx.coroutines.launch
import models.TrackingTarget

/**
 * The campaign-details destination: the view model's state on screen, its effects carried out (the
 * toolbar, snackbars, links, the store launch and the services it starts), resume and pause passed
 * on so the install progress is observed only while the screen shows.
 */
@Composable
internal fun showCampaignDetails(
    setToolbarVisibility: (visible: Boolean) -> Unit,
    viewModel: CampaignDetailsViewModel = hiltViewModel(),
) {
    // State and the pending effect are collected only while the lifecycle is at least started, so
    // nothing is collected while the screen is in the background.
    val uiState by viewModel.stateFlow.collectAsStateWithLifecycle()
    val effect by viewModel.effects.collectAsStateWithLifecycle()
    val navController = LocalNavController.current
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    // Null when the current activity is not the main host; openStore then falls back to a plain
    // view intent, and install detection is skipped.
    val host = LocalCurrentActivity.current as? MainActivityHost
    val trackingServiceManager = LocalAppTrackingServiceManager.current
    // Remembered so the snackbar queue survives recomposition; snackbars run in snackbarScope,
    // which is cancelled when the screen leaves composition and drops any snackbar still showing.
    val snackbarHostState = remember { SnackbarHostState() }
    val snackbarScope = rememberCoroutineScope()
    // Keyed on the view model, so children receive the same lambda on every recomposition.
    val onEvent: (UiEvent) -> Unit = remember(viewModel) { { viewModel.onEvent(it) } }
    // Keeps the latest callback for the dispose block and the effect handler, which capture it
    // only once.
    val currentSetToolbarVisibility by rememberUpdatedState(setToolbarVisibility)

    // Sends the screen view once per view model rather than on every recomposition.
    LaunchedEffect(viewModel) { onEvent(UiEvent.OnScreenView) }
    // The toolbar comes back when the screen goes, even if the tour hid it.
    DisposableEffect(Unit) { onDispose { currentSetToolbarVisibility(true) } }
    // Resume passed on; DismissCallback sends OnPause when the screen pauses or leaves.
    LifecycleResumeEffect(viewModel) {
        onEvent(UiEvent.OnResume)
        DismissCallback(this, viewModel)
    }

    // Runs again each time a new effect arrives; a null effect does nothing, and each effect is
    // reported consumed before it is carried out.
    LaunchedEffect(effect) {
        val current = effect ?: return@LaunchedEffect
        onEvent(UiEvent.MarkEffectAsConsumed)
        when (current) {
            is UiAction.SetToolbarVisibility -> currentSetToolbarVisibility(current.isVisible)
            is UiAction.Navigate -> navController.navigateSafely(current.destination)
            is UiAction.ShowSnackBar -> snackbarScope.launch {
                // The result of this plain snackbar is not needed; the coroutine simply ends when
                // the snackbar goes.
                snackbarHostState.showSnackbar(context.getString(current.stringRes))
            }
            is UiAction.GetGameDetailsFailed -> snackbarScope.launch {
                // Suspends until the snackbar goes; only a tap on Retry asks the view model to
                // load again, while a timeout or a swipe does nothing.
                val result = snackbarHostState.showSnackbar(
                    message = context.getString(current.message),
                    actionLabel = context.getString(R.string.campaign_details_retry),
                )
                if (result == SnackbarResult.ActionPerformed) onEvent(UiEvent.RetryLoadGameData)
            }
            is UiAction.OpenLink -> runCatching { uriHandler.openUri(current.uri) }
                .onFailure { onEvent(UiEvent.OnOpenLinkError) }
            is UiAction.OpenStore -> {
                // Services start only after a launch that did not fail at once; a failed launch
                // sends OnLaunchStoreError instead.
                val opened = openStore(host, context, current.url) { onEvent(UiEvent.OnLaunchStoreError) }
                if (opened) {
                    // Each target starts its own service: the usage tracker, or install detection
                    // for the target's campaign, package, app id and store through the host.
                    current.services.forEach { service ->
                        when (service) {
                            TrackingTarget.TrackingService -> trackingServiceManager.toggleAppTrackingService(true)
                            is TrackingTarget.InstallDetectService -> host?.startInstallDetection(
                                service.campaignId, service.packageName, service.appId, service.store, false,
                            )
                        }
                    }
                }
            }
            is UiAction.LaunchStoreAndStartServices -> {
                // The store is opened first in every case; usage tracking then starts only if that
                // launch succeeded and the set includes it.
                if (openStore(host, context, current.url) { onEvent(UiEvent.OnLaunchStoreError) } &&
                    AppService.UsageTracking in current.services
                ) {
                    trackingServiceManager.toggleAppTrackingService(true)
                }
            }
            is UiAction.StartServices ->
                if (AppService.UsageTracking in current.services) trackingServiceManager.toggleAppTrackingService(true)
            // The permission service belongs to the host's permissions flow; declining needs nothing here.
            UiAction.StopPermissionsService, UiAction.PermissionsDeclined -> Unit
        }
    }

    // Read once per composition; a non-null step means the tour is running and draws its own top
    // bar and overlay.
    val ftueStep = uiState.ftueStep
    Scaffold(
        topBar = {
            // While the tour runs the shell's toolbar is hidden: the tour's bar (its step of four, picking
            // the game being the first, and the stardust) and the step's title stand in its place.
            if (ftueStep != null) {
                Column {
                    FtueToolbar(iconRes = ftueStep.ordinal + 2, title = uiState.stardustValue)
                    FtueTitle(ftueTitle = stringResource(ftueStep.labelRes), modifier = Modifier.height(64.dp))
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            showCampaignDetailsContent(uiState = uiState, onEvent = onEvent)
            // Draws the tour's boost step over the content, inside the same padded box.
            if (ftueStep != null) FtueBoostStep(uiState)
        }
    }
}

/**
 * Opens the store page at url: through the host activity when there is one (it falls back to the
 * web page itself), else as a plain view intent. Returns false when the launch failed at once.
 */
private fun openStore(
    host: MainActivityHost?,
    context: android.content.Context,
    url: String,
    onError: () -> Unit,
): Boolean {
    // The host reports failure through its callback; failed is read right after the call, so only
    // a failure reported during the call makes this return false.
    if (host != null) {
        var failed = false
        host.openAppStore(url, { failed = true; onError() }, null)
        return !failed
    }
    return runCatching {
        // NEW_TASK lets the view start from a context that is not an activity; any exception the
        // start throws becomes onError and a false result.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }.onFailure { onError() }.isSuccess
}

/** The details laid out: title, tags, description, goals and reward, and the launch or install button. */
@Composable
internal fun showCampaignDetailsContent(
    uiState: UiState,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val details = uiState.gameDetails
    val loadState = uiState.loadState
    // A blank name means no details have arrived yet: after a failed load a retry button shows,
    // otherwise a spinner, and nothing else is drawn.
    if (details.name.isBlank()) {
        Box(modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
            if (loadState is LoadState.Loaded && loadState.errorToLoadGameData) {
                Button(onClick = { onEvent(UiEvent.RetryLoadGameData) }) {
                    Text(stringResource(R.string.campaign_details_retry))
                }
            } else {
                CircularProgressIndicator()
            }
        }
        return
    }
    // The launch button stays below the list, in reach however long the goals run: a spinner while
    // the game or the store opens, the button (or the install's progress) otherwise.
    Column(modifier.fillMaxSize()) {
        // weight(1f) gives the list all the height left above the launch controls.
        LazyColumn(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The item classes are called directly: handed over as the content lambda they would be
            // invoked through the erased Function3.invoke, which the compose compiler does not give them.
            item { SummaryItem(uiState)(this) }
            item { ContentPaddingItem(uiState, onEvent)(this) }
            if (details.screenshots.isNotEmpty()) item {
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    contentPadding = PaddingValues(horizontal = 16.dp),
                ) {
                    // Each screenshot item receives the whole list and its own index.
                    items(details.screenshots.size) { index -> ScreenshotItem(details.screenshots)(this, index) }
                }
            }
            item { LaunchButtonItem(uiState)(this) }
        }
        // Exactly one of the spinner and the launch button is visible; they animate in and out as
        // loadState enters or leaves LoadingGameOrAppStore.
        val opening = loadState == LoadState.LoadingGameOrAppStore
        AnimatedVisibility(visible = opening) { LaunchGameContent(this@Column)(this) }
        AnimatedVisibility(visible = !opening) {
            // Progress is passed only while installing; any other state passes null.
            LaunchGameButtonContent((loadState as? LoadState.InstallingApp)?.progress, uiState, onEvent)(this)
        }
    }
    // Read into a local once so the smart cast to Visible holds inside the dialog's callbacks.
    val dialog = uiState.permissionsDialogState
    if (dialog is GameDetails.PermissionsDialog.Visible) {
        // The permissions explainer, full screen: granting them all goes on to the launch; opting
        // out launches without them where playtime is optional, and only closes it where they are required.
        Dialog(
            onDismissRequest = { onEvent(UiEvent.HidePermissionsDialog) },
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            PermissionsScreenV2(
                onAllPermissionsGranted = {
                    onEvent(UiEvent.HidePermissionsDialog)
                    onEvent(UiEvent.OnLaunchGameClicked())
                },
                onPermissionsOptOut = {
                    onEvent(UiEvent.HidePermissionsDialog)
                    if (dialog.earningMode == EarningMode.PlaytimeOptional) {
                        onEvent(UiEvent.OnLaunchGameClicked(userOptOutOfPermissions = true))
                    }
                },
            )
        }
    }
}

@Composable
internal fun showGameTags(tags: List<String>, modifier: Modifier = Modifier) {
    // Places all tags in a single row with no wrapping; tapping a chip does nothing.
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        tags.forEach { AssistChip(onClick = {}, label = { Text(it) }) }
    }
}

/** The game's banner over the details (SummaryItem), dimmed like the rest while a tour step runs. */
@Composable
internal fun showBanner(banner: String, ftueStep: FtueStep?, modifier: Modifier = Modifier) {
    // A blank url draws nothing, so no empty 180 dp slot is left behind.
    if (banner.isBlank()) return
    RemoteImage(
        model = banner,
        contentDescription = null,
        modifier = modifier.fillMaxWidth().height(180.dp).alpha(if (ftueStep != null) 0.2f else 1f).testTag("game_banner"),
        contentScale = ContentScale.Crop,
    )
}

/** The game's name and its store description (ContentPaddingItem pads it). */
@Composable
internal fun showGamePrimaryInformation(
    detailsState: DetailsSheetState,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val details = detailsState.gameDetails
    Column(modifier) {
        // The name always shows; the store description shows only when it is not blank.
        Text(text = details.name, style = MaterialTheme.typography.headlineSmall)
        if (details.appDescription.isNotBlank()) {
            Text(text = details.appDescription, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * Tags, the description above or below the goals as [gameDescriptionPosition] says, the goals and
 * reward, and the all-gates note; drawn at [alpha] (LaunchButtonItem dims it while the tour runs).
 */
@Composable
internal fun showGameSecondaryInformation(
    details: GameDetails,
    gameDescriptionPosition: DescriptionPosition,
    modifier: Modifier = Modifier,
    alpha: Float = 1f,
) {
    // From top to bottom: tags, the description if TOP, goals with the total reward, the all-gates
    // note, then the description if BOTTOM.
    Column(modifier.alpha(alpha), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        if (details.tags.isNotEmpty()) {
            showGameTags(tags = details.tags, modifier = Modifier.padding(horizontal = 16.dp))
        }
        if (gameDescriptionPosition == DescriptionPosition.TOP) showGameDescription(details)
        showGameGoals(details, Modifier.padding(horizontal = 16.dp))
        // Shown only when gate info exists and reports all gates complete; null gate info hides
        // it.
        if (details.gateInfo?.allGatesCompleted == true) showAllGatesCompleted()
        if (gameDescriptionPosition == DescriptionPosition.BOTTOM) showGameDescription(details)
    }
}

@Composable
private fun showGameDescription(details: GameDetails) {
    // A null or blank description draws nothing, whichever position is chosen.
    val description = details.campaignDescription
    if (!description.isNullOrBlank()) {
        Text(
            text = description,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(horizontal = 16.dp),
        )
    }
}

@Composable
private fun showGameGoals(details: GameDetails, modifier: Modifier = Modifier) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Installed lists each goal with its stardust text, and PlusValue shows a single line, so
        // a value of 5 reads +5; other statuses show no goals, while the total reward line below
        // always shows.
        when (val module = details.cpeModule) {
            is InstallationStatus.Installed -> {
                Text(stringResource(R.string.campaign_details_goals), style = MaterialTheme.typography.titleMedium)
                module.goals.forEach { goal ->
                    Text(text = "${goal.title} · ${goal.stardustText}", style = MaterialTheme.typography.bodyLarge)
                }
            }
            is InstallationStatus.PlusValue -> Text("+${module.value}", style = MaterialTheme.typography.titleMedium)
            else -> Unit
        }
        Text(
            text = stringResource(R.string.campaign_details_total_reward, details.totalStardustAwarded),
            style = MaterialTheme.typography.titleSmall,
        )
    }
}

@Composable
internal fun showAllGatesCompleted() {
    Text(
        text = stringResource(R.string.campaign_details_all_gates_completed),
        style = MaterialTheme.typography.titleSmall,
        modifier = Modifier.padding(horizontal = 16.dp),
    )
}

/** The spinner shown while the game or the store opens (LaunchGameContent places it). */
@Composable
internal fun showLoadingContent(modifier: Modifier = Modifier) {
    CircularProgressIndicator(modifier)
}

/**
 * Play for an installed game, Install otherwise; the progress while it installs. The build draws
 * no countdown, so [displayCountdown] changes nothing.
 */
@Composable
internal fun showLaunchGamePrimaryButton(
    detailsState: DetailsSheetState,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
    displayCountdown: Boolean = true,
) {
    // While the app installs, a determinate bar fed by loadState.progress takes the button's
    // place.
    when (val loadState = detailsState.loadState) {
        is LoadState.InstallingApp -> LinearProgressIndicator(
            progress = { loadState.progress },
            modifier = modifier.fillMaxWidth(),
        )
        else -> Button(
            onClick = { onEvent(UiEvent.OnLaunchGameClicked()) },
            enabled = loadState is LoadState.Loaded && detailsState.gameDetails.campaignId.isNotEmpty(),
            modifier = modifier.fillMaxWidth().testTag("launch_game_main_btn"),
        ) {
            // The label depends only on isInstalled; the button is enabled only once the state is
            // loaded and a campaign id is known, so taps during loading or without an id do
            // nothing.
            Text(
                stringResource(
                    if (detailsState.gameDetails.isInstalled) R.string.campaign_details_play else R.string.campaign_details_install,
                ),
            )
        }
    }
}
