/*
 * Connects LanraTixViewModel to the screen. LanraTixDetailsScreen collects state and one-shot
 * effects, turns broadcasts and lifecycle events into UiEvents, and carries out each effect:
 * navigation, store launch, link or snackbar. LanraTixDetailsContent only draws a CampaignUiState
 * and reports clicks through onEvent. State flows down from the view model and events flow back
 * up.
 */
package feature.lanratix.details

import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.dialog2.PartialMissionCompletedDialog
import app.dialog2.remainingSteps
import app.goals.GoalListItem
import app.lanratix.components.LanraTixHeaderV2
import app.locals.LocalNavController
import app.navigation2.navigateAndPopUpTo
import app.navigation2.navigateSafely
import com.seldara.cosmicrewards.R
import kotlinx.coroutines.launch
import lanratix.CAMPAIGN_INSTALLED_ACTION
import lanratix.contentLockingHeader
import models.TrackingTarget

/**
 * A locked campaign's details: the lock's header, the campaign and its goals, and the play or
 * install button. Reloads on resume and on every installed-campaign broadcast. A store launch
 * hands its install detection target to onStartInstallDetection.
 */
@Composable
fun LanraTixDetailsScreen(
    viewModel: LanraTixViewModel = hiltViewModel(),
    onStartInstallDetection: (TrackingTarget.InstallDetectService) -> Unit = {},
) {
    // Both flows are collected only while the lifecycle is at least STARTED; effect holds the one
    // pending effect, or null when there is none.
    val uiState by viewModel.stateFlow.collectAsStateWithLifecycle()
    val effect by viewModel.effects.collectAsStateWithLifecycle()
    val navController = LocalNavController.current
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    val snackbarHostState = remember { SnackbarHostState() }
    val snackbarScope = rememberCoroutineScope()
    // Remembered per view model, so the same lambda instance reaches the receiver, the lifecycle
    // callbacks and the content on every recomposition.
    val onEvent: (UiEvent) -> Unit = remember(viewModel) { { viewModel.onEvent(it) } }

    // Keyed on the context: the receiver is registered when the screen enters composition and
    // registered again only if the context changes.
    DisposableEffect(context) {
        val receiver = object : android.content.BroadcastReceiver() {
            override fun onReceive(context: android.content.Context, intent: Intent) {
                // Each installed-campaign broadcast becomes one OnCampaignInstalledReceived event;
                // the intent's contents are ignored.
                onEvent(UiEvent.OnCampaignInstalledReceived)
            }
        }
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within the app itself.
        ContextCompat.registerReceiver(
            context, receiver, IntentFilter(CAMPAIGN_INSTALLED_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        onDispose { context.unregisterReceiver(receiver) }
    }
    // Both events fire on every resume and pause of the host lifecycle, including the first resume
    // after the screen appears.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { onEvent(UiEvent.OnResume) }
    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) { onEvent(UiEvent.OnPause) }

    // Restarts each time the effect value changes, including the change to null after consumption,
    // and that restart cancels whatever this block is still running.
    LaunchedEffect(effect) {
        val current = effect ?: return@LaunchedEffect
        // Marked consumed before handling, so a navigation that leaves this composition can't
        // replay the same effect when the screen returns.
        onEvent(UiEvent.MarkEffectAsConsumed)
        when (current) {
            is UiEffect.Navigate ->
                if (current.shouldClearStack) navController.navigateAndPopUpTo(current.destination, inclusive = true)
                else navController.navigateSafely(current.destination)
            is UiEffect.LaunchStoreAndStartService -> runCatching {
                // NEW_TASK lets the start work from a non-activity context. If no app can open the
                // URL, startActivity throws, and runCatching turns that into OnLaunchStoreError.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(current.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }.onSuccess {
                // Install detection starts only after the store opened, and only when the effect
                // carries a service target.
                current.installDetectService?.let(onStartInstallDetection)
            }.onFailure { onEvent(UiEvent.OnLaunchStoreError) }
            is UiEffect.OpenLink -> runCatching { uriHandler.openUri(current.url) }
                .onFailure { onEvent(UiEvent.OnOpenLinkError) }
            is UiEffect.ShowSnackBar -> snackbarScope.launch {
                // The effect holds a string resource id, which is resolved with the context here.
                snackbarHostState.showSnackbar(context.getString(current.message))
            }
            // Snackbars run in the remembered scope, not this effect's. Marking the effect
            // consumed restarts the LaunchedEffect, which would cancel a snackbar that is still
            // showing.
            UiEffect.ShowErrorWithRetry -> snackbarScope.launch {
                val result = snackbarHostState.showSnackbar(
                    context.getString(R.string.default_error_message), context.getString(R.string.retry),
                )
                // Only a tap on Retry sends LoadData; a timeout or a swipe dismissal leaves the
                // screen as it is.
                if (result == SnackbarResult.ActionPerformed) onEvent(UiEvent.LoadData)
            }
        }
    }

    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
        LanraTixDetailsContent(uiState = uiState, onEvent = onEvent, modifier = Modifier.padding(padding))
    }
}

/**
 * Stateless: draws the header, then either a spinner while loading or the campaign name, an
 * optional progress bar, goal rows and the action button. The partial-mission dialog is drawn
 * above when flagged. Every click goes out as a UiEvent, except the V2 header's back, which pops
 * the nav controller directly.
 */
@Composable
fun LanraTixDetailsContent(
    uiState: CampaignUiState,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val navController = LocalNavController.current
    LazyColumn(modifier = modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            // The V2 header also shows the stardust value and takes its own header data; the older
            // header takes only headerData.
            if (uiState.isLanraTixV2) {
                LanraTixHeaderV2(
                    stardustValue = uiState.stardustValue,
                    headerData = uiState.headerDataV2,
                    onCampaignHeaderItemClicked = { onEvent(UiEvent.OnCampaignHeaderItemClick(it)) },
                    onBackClick = { navController.popBackStack() },
                )
            } else {
                contentLockingHeader(uiState.headerData) { onEvent(UiEvent.OnCampaignHeaderItemClick(it)) }
            }
        }
        // Only Loading hides the campaign; Idle, Progress and Failed all fall through to the
        // content.
        if (uiState.loadingState == LanraTixDetailsStatus.Loading) {
            item {
                Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
        } else {
            item {
                Column(Modifier.padding(horizontal = 16.dp)) {
                    Text(text = uiState.campaign.name, style = MaterialTheme.typography.titleLarge)
                    // The bar follows isLoadingProgressState, which is separate from loadingState.
                    if (uiState.isLoadingProgressState) {
                        LinearProgressIndicator(
                            progress = { uiState.progress },
                            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                        )
                    }
                }
            }
            // Rows are keyed by each item's key, so they keep their identity when the list
            // changes. Goals and the install verification notice are drawn differently.
            items(uiState.cpeItems, key = { it.key }) { item ->
                when (item) {
                    is GoalListItem.GoalItem -> Text(
                        text = "${item.goal.title} · ${item.goal.stardustText}",
                        modifier = Modifier.padding(horizontal = 16.dp),
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    is GoalListItem.InstallationVerificationItem -> Column(Modifier.padding(horizontal = 16.dp)) {
                        Text(text = item.title, style = MaterialTheme.typography.titleSmall)
                        Text(text = item.disclaimer, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
            item {
                // Enabled only when the campaign id is non-empty and no progress bar is shown.
                Button(
                    onClick = { onEvent(UiEvent.OnLaunchGameClicked) },
                    enabled = uiState.campaign.id.isNotEmpty() && !uiState.isLoadingProgressState,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                ) {
                    // An installed campaign gets the campaign action label and any other gets the
                    // install label; both send the same OnLaunchGameClicked.
                    Text(
                        text = stringResource(
                            if (uiState.campaign.isInstalled) R.string.campaign_action else R.string.lanratix_install_game,
                        ),
                    )
                }
            }
        }
    }
    // V2's first step done: the dialog leads on to the step's campaign.
    if (uiState.isPartialMissionCompleted) {
        // Stays up as long as the flag is set; only Continue is wired to an event here.
        PartialMissionCompletedDialog(
            bonusDollarAmount = uiState.headerDataV2.bonusDollarAmount,
            remainingSteps = uiState.headerDataV2.topBarInfo.remainingSteps,
            onContinueClicked = { onEvent(UiEvent.OnPartialContinueClicked) },
        )
    }
}
