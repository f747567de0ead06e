/*
 * Connects CampaignsMainDiscoveryViewModel to Compose: the route forwards lifecycle events,
 * collects the view model's state and its single pending effect, and renders the stateless
 * CampaignsMainDiscoveryScreen. Effects that need Android objects (snackbars, the WorkManager job,
 * the notification permission) are handled in the route, while navigation and the support link go
 * through handleEffect. Once an effect's branch finishes, MarkEffectAsConsumed goes back to the
 * view model. The screen draws an optional banner and a keyed list of sections, shows dialogs from
 * state flags, and sends every user action back as a DiscoveryEvent2.
 */
package discovery

import android.Manifest
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.util.isAndroid13OrLater
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import app.campaign.discovery.CampaignGroupRow
import app.campaign.discovery.HotStreakCompletedDialog
import app.campaign.discovery.CampaignsMainDiscoveryViewModel
import app.campaign.discovery.DiscoveryEvent
import app.campaign.discovery.DiscoveryEvent2
import app.campaign.discovery.DiscoverySection
import app.campaign.discovery.DiscoveryUiState
import app.campaign.discovery.LoadingState
import app.campaign.discovery.WelcomeBonusMode
import app.locals.LocalNavController
import app.locals.LocalScaffoldState
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarResult
import com.seldara.cosmicrewards.workManager.UpdateSuppressedCampaignsWorker
import app.locals.LocalWindowSizeClass
import app.navigation2.CampaignDetailsRoute
import app.navigation2.CampaignsByCategoryRoute
import app.navigation2.MyGamesRoute
import app.navigation2.MyRewardsRoute
import app.navigation2.navigateSafely
import app.theme.HotStreak
import com.seldara.cosmicrewards.R
import ui.welcomebonus.WelcomeBonusDialog
import welcome.showWelcomeDialog
import com.seldara.cosmicrewards.core.models.campaign.Campaign

/**
 * The main discovery screen: the home groups of campaigns, the hot streak card, the home banner
 * and the dialogs the view model drives.
 */
@Composable
fun CampaignMainDiscoveryRoute(
    viewModel: CampaignsMainDiscoveryViewModel = hiltViewModel(),
) {
    val navController = LocalNavController.current
    val snackbarHostState = LocalScaffoldState.current.snackbarHostState
    val context = LocalContext.current
    // The result callback is empty, so the grant or denial is neither reported to the view model
    // nor shown here.
    val notificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()
    // The effects are read as state, so one effect is pending at a time, and a new value restarts
    // the LaunchedEffect below.
    val effect by viewModel.effects.collectAsStateWithLifecycle()

    // Lifecycle events go straight to the view model. collectAsStateWithLifecycle above also stops
    // collecting while the screen is below STARTED.
    LifecycleEventEffect(Lifecycle.Event.ON_START) { viewModel.handleEvent(DiscoveryEvent2.OnStart) }
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.handleEvent(DiscoveryEvent2.OnResume) }
    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) { viewModel.handleEvent(DiscoveryEvent2.OnPause) }

    // Keyed on the flag, this runs on first composition and whenever the flag changes, and it
    // sends SuppressionLogicInitialized only while the flag is false.
    LaunchedEffect(state.isCampaignSuppressionInitialized) {
        if (!state.isCampaignSuppressionInitialized) {
            viewModel.handleEvent(DiscoveryEvent2.SuppressionLogicInitialized)
        }
    }

    // If effect changes while this runs, for instance during the indefinite snackbar, the
    // coroutine is cancelled and restarts for the new value, so the earlier effect never reaches
    // MarkEffectAsConsumed.
    LaunchedEffect(effect) {
        // A null effect means nothing is pending.
        val current = effect ?: return@LaunchedEffect
        when (current) {
            DiscoveryEvent.StartSuppressionLogicWorker ->
                UpdateSuppressedCampaignsWorker.enqueue(context, shouldClearBundleIds = false, isLanraTix = false)
            DiscoveryEvent.ShowLoadError -> {
                // With Indefinite duration, showSnackbar suspends until the user taps Retry or the
                // snackbar is dismissed; only the Retry tap sends ReloadData.
                val result = snackbarHostState.showSnackbar(
                    message = context.getString(R.string.campaigns_load_error),
                    actionLabel = context.getString(R.string.retry),
                    duration = SnackbarDuration.Indefinite,
                )
                if (result == SnackbarResult.ActionPerformed) viewModel.handleEvent(DiscoveryEvent2.ReloadData)
            }
            DiscoveryEvent.ShowClaimBonusError ->
                snackbarHostState.showSnackbar(message = context.getString(R.string.discovery_claim_bonus_error))
            // The permission is asked for only when isAndroid13OrLater() is true. Otherwise
            // nothing is requested, and the effect is still consumed below.
            DiscoveryEvent.RequestNotificationPermission ->
                if (isAndroid13OrLater()) notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
            else -> handleEffect(current, navController) { intent -> context.startActivity(intent) }
        }
        // This is sent once the branch above has finished, which for the snackbar cases is only
        // after the snackbar leaves the screen.
        viewModel.handleEvent(DiscoveryEvent2.MarkEffectAsConsumed)
    }

    CampaignsMainDiscoveryScreen(state = state, onEvent = viewModel::handleEvent)
}

private const val SUPPORT_URL = "https://help.sample-app.example/support"

/**
 * Handles the effects that need only navigation or an activity start; the caller passes
 * context.startActivity as startActivity.
 */
private fun handleEffect(
    effect: DiscoveryEvent,
    navController: NavHostController,
    startActivity: (Intent) -> Unit,
) {
    when (effect) {
        is DiscoveryEvent.NavigateToCampaignDetails ->
            navController.navigateSafely(CampaignDetailsRoute(effect.campaignId, effect.packageName))
        is DiscoveryEvent.NavigateToGameList -> navController.navigateSafely(CampaignsByCategoryRoute(effect.groupId))
        DiscoveryEvent.NavigateToMyGames -> navController.navigateSafely(MyGamesRoute)
        DiscoveryEvent.NavigateToMyRewards -> navController.navigateSafely(MyRewardsRoute)
        is DiscoveryEvent.NavigateEvent -> navController.navigateSafely(effect.route)
        // FLAG_ACTIVITY_NEW_TASK lets the view intent start even from a context that is not an
        // Activity.
        DiscoveryEvent.OpenSupportInBrowser ->
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(SUPPORT_URL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // These four are no-ops here because the route handles them before it calls handleEffect.
        DiscoveryEvent.RequestNotificationPermission,
        DiscoveryEvent.StartSuppressionLogicWorker,
        DiscoveryEvent.ShowLoadError,
        DiscoveryEvent.ShowClaimBonusError -> Unit
    }
}

/**
 * The screen is stateless: it draws only from state and reports every action through onEvent. The
 * list and the spinner share a Box, and the dialogs follow it and appear when their flags are set.
 */
@Composable
fun CampaignsMainDiscoveryScreen(
    state: DiscoveryUiState,
    onEvent: (DiscoveryEvent2) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            // The banner is the first item, and it appears only when welcomeBonusMode is non-null.
            state.welcomeBonusMode?.let { mode ->
                item(key = "home_banner") { HomeBanner(mode = mode, onEvent = onEvent) }
            }
            // Items are keyed by sectionKey so rows keep their identity when sections reload or
            // reorder. Group ids must differ within the list, and at most one hot streak section
            // can appear, since LazyColumn rejects repeated keys.
            items(state.discoveryScreenItems, key = { it.sectionKey() }) { section ->
                when (section) {
                    is DiscoverySection.CampaignsSection -> CampaignGroupRow(
                        group = section.campaignsGroup,
                        onEvent = onEvent,
                    )
                    is DiscoverySection.HotStreakSection -> HotStreakCard(hotStreak = section.hotStreak)
                }
            }
        }
        // The spinner shows only for the first campaign load. While the state is LOADING_CAMPAIGNS
        // with three sections already listed, the list stays and no spinner is drawn.
        if (state.loadingState == LoadingState.LOADING_CAMPAIGNS && state.discoveryScreenItems.isEmpty()) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }

    if (state.showRejectedRedemptionDialog) {
        RejectedRedemptionDialog(
            onView = { onEvent(DiscoveryEvent2.ViewRejectedRedemptions) },
            onDismiss = { onEvent(DiscoveryEvent2.DismissRejectedRedemptionDialog) },
        )
    }
    // The reward is copied into a local so the null check below smart-casts it inside the dialog's
    // lambdas.
    val pendingReward = state.pendingWelcomeReward
    // The dialog needs both the visibility flag and a pending reward. isLoading is true while
    // loadingState is LOADING_CLAIM_PENDING_BONUS.
    if (state.isWelcomeBonusNotificationVisible && pendingReward != null) {
        WelcomeBonusDialog(
            windowSize = LocalWindowSizeClass.current,
            bonusAmount = pendingReward.awardedStardust,
            onClaimBonus = { onEvent(DiscoveryEvent2.ClaimBonus(pendingReward.id)) },
            onDismissRequest = { onEvent(DiscoveryEvent2.SetWelcomePendingBonusVisibility(false)) },
            isLoading = state.loadingState == LoadingState.LOADING_CLAIM_PENDING_BONUS,
        )
    }
    if (state.showPendingWelcomeRewardDialog) {
        // Without a pending reward, the amount passed is an empty string, and the dialog is still
        // shown while its flag is set.
        showWelcomeDialog(
            bonusDollarAmount = state.pendingWelcomeReward?.awardedStardust?.toString().orEmpty(),
            onWelcomeDialogDismiss = { onEvent(DiscoveryEvent2.HideWelcomeBonusNotification) },
        )
    }
    if (state.showHotStreakCompletedDialog) {
        // streakCount falls back to 0 when state has no hotStreak.
        HotStreakCompletedDialog(
            streakCount = state.hotStreak?.requiredDays ?: 0,
            windowSize = LocalWindowSizeClass.current,
            onDismissRequest = { onEvent(DiscoveryEvent2.DismissHotStreakCompletedDialog) },
        )
    }
}

/**
 * Keys the two section types by a stable string; any other value falls back to its hashCode.
 */
private fun Any.sectionKey(): Any = when (this) {
    is DiscoverySection.CampaignsSection -> "group_${campaignsGroup.id}"
    is DiscoverySection.HotStreakSection -> "hot_streak"
    else -> hashCode()
}

@Composable
private fun HotStreakCard(hotStreak: HotStreak) {
    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        Text(text = hotStreak.headerCopy, style = MaterialTheme.typography.titleMedium)
        Text(text = hotStreak.captionCopy, style = MaterialTheme.typography.bodyMedium)
        // progress and requiredDays fill the string's first and second arguments, in that order.
        Text(
            text = stringResource(R.string.discovery_hot_streak_progress, hotStreak.progress, hotStreak.requiredDays),
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

@Composable
private fun HomeBanner(mode: WelcomeBonusMode, onEvent: (DiscoveryEvent2) -> Unit) {
    // The whole banner, in every mode, sends HideWelcomeBonusNotification when tapped.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clickable { onEvent(DiscoveryEvent2.HideWelcomeBonusNotification) },
    ) {
        when (mode) {
            // PersistentModule draws nothing inside the column.
            WelcomeBonusMode.PersistentModule -> Unit
            is WelcomeBonusMode.PervasiveNotificationMode -> {
                mode.title?.let { Text(text = it, style = MaterialTheme.typography.titleMedium) }
                // iconMainText and iconSubText are joined with one space on a single line.
                Text(text = "${mode.iconMainText} ${mode.iconSubText}", style = MaterialTheme.typography.labelLarge)
                Text(text = mode.description, style = MaterialTheme.typography.bodyMedium)
            }
            is WelcomeBonusMode.WelcomeBonusBanner -> {
                mode.title?.let { Text(text = it, style = MaterialTheme.typography.titleMedium) }
                Text(text = mode.text, style = MaterialTheme.typography.bodyMedium)
                mode.stardustAmountText?.let { Text(text = it, style = MaterialTheme.typography.labelLarge) }
            }
        }
    }
}

/**
 * An outside tap or back press and the dismiss button all send onDismiss; only the confirm button
 * calls onView.
 */
@Composable
private fun RejectedRedemptionDialog(onView: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.discovery_rejected_redemption_title)) },
        text = { Text(stringResource(R.string.discovery_rejected_redemption_message)) },
        confirmButton = {
            TextButton(onClick = onView) { Text(stringResource(R.string.discovery_rejected_redemption_view)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.discovery_rejected_redemption_dismiss)) }
        },
    )
}
