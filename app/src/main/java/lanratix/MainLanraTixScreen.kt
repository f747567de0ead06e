/*
 * Draws the locked discovery and keeps it in step with the device. MainLanraTixScreen collects the
 * view model's state and its one pending effect. It turns resumes, app-internal install broadcasts
 * and added packages into actions through one remembered callback, and it carries out navigation
 * and worker effects before marking each consumed. MainLanraTixScreenContent builds one lazy
 * column: a header, a full-screen loader, campaign items shaped by the V2 flag and orientation,
 * and a closing spacer, with the partial-mission dialog drawn over it. The row and card
 * composables draw single campaigns and hand taps back as actions or callbacks.
 */
package lanratix

import android.content.Intent
import android.content.IntentFilter
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.dialog2.PartialMissionCompletedDialog
import app.dialog2.remainingSteps
import app.lanratix.LanraTixCampaign
import app.lanratix.LanraTixCampaignsGroup
import app.lanratix.components.LanraTixProgress
import app.locals.LocalCurrentActivity
import app.locals.LocalNavController
import app.meltavex.LanraTixStep
import app.navigation2.CampaignsMainDiscoveryRoute
import app.navigation2.navigateAndPopUpTo
import app.navigation2.navigateSafely
import coil.compose.AsyncImage
import host.MainActivityHost

/** Broadcast sent once an install of a campaign is detected. */
const val CAMPAIGN_INSTALLED_ACTION = "com.seldara.cosmicrewards.CAMPAIGN_INSTALLED_ACTION"

/**
 * The locked discovery route: state and effects of MainLanraTixViewModel, a reload on every resume
 * and on every installed-campaign broadcast.
 */
@Composable
fun MainLanraTixScreen(viewModel: MainLanraTixViewModel = hiltViewModel()) {
    // Collection pauses below the started state, so the UI and effect handling follow only while
    // the screen is visible.
    val uiState by viewModel.stateFlow.collectAsStateWithLifecycle()
    // Effects are read as state too, so the latest effect, or null, keys the LaunchedEffect below.
    val effect by viewModel.effects.collectAsStateWithLifecycle()
    val navController = LocalNavController.current
    val context = LocalContext.current
    // The safe cast gives null when the current activity is no MainActivityHost, and the worker
    // effect is then skipped.
    val host = LocalCurrentActivity.current as? MainActivityHost
    // One callback per view model, so the receivers and effects below keep the same target across
    // recompositions.
    val onEvent = remember(viewModel) { LanraTixEventRefA(viewModel) }

    // Keyed on context, so a new context registers again. NOT_EXPORTED keeps out this action's
    // broadcasts from other apps.
    DisposableEffect(context) {
        val receiver = CampaignEventReceiver(onEvent)
        ContextCompat.registerReceiver(
            context, receiver, IntentFilter(CAMPAIGN_INSTALLED_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        // Returned as the effect's result, which Compose disposes when the context changes or the
        // screen leaves composition.
        ReceiverDisposable(context, receiver)
    }
    // While the locked discovery shows, each package added reloads it.
    DisposableEffect(context) {
        val receiver = InstallReceiver(onEvent)
        // Package-added intents carry the package as a package data URI, so without this data
        // scheme the filter would match none of them.
        val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply { addDataScheme("package") }
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED)
        ReceiverUnregisterer(context, receiver)
    }
    // Fires on every resume, the first included. On first entry, the view model's full load from
    // init is therefore followed by a partial reload.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { onEvent(LanraTixAction.OnResume) }

    // Keyed on the effect, so each new effect runs this block once. The null left after
    // consumption runs it once more and does nothing.
    LaunchedEffect(effect) {
        // Snackbar and error-with-retry effects fall to the else branch here and are only marked
        // consumed.
        when (val current = effect) {
            is LanraTixEffect.Navigate ->
                if (current.shouldClearStack) navController.navigateAndPopUpTo(current.route, inclusive = true)
                else navController.navigateSafely(current.route)
            // Whether it comes from a missing lock or another cause, returning to the discovery
            // uses the inclusive pop-up navigation.
            LanraTixEffect.NavigateToMain -> navController.navigateAndPopUpTo(CampaignsMainDiscoveryRoute, inclusive = true)
            LanraTixEffect.StartSuppressionLogicWorker ->
                host?.scheduleSuppressedCampaignsUpdate(shouldClearBundleIds = false, isLanraTix = true)
            else -> Unit
        }
        // The null check stops the null left by consumption from sending another
        // MarkEffectAsConsumed.
        if (effect != null) onEvent(LanraTixAction.MarkEffectAsConsumed)
    }

    MainLanraTixScreenContent(uiState = uiState, onAction = onEvent)
}

/**
 * Lays out the column in a fixed order: the header item, the full-screen loader, one item per
 * group or campaign, and a trailing spacer. The dialog is drawn outside the column.
 */
@Composable
fun MainLanraTixScreenContent(
    uiState: UiState,
    onAction: (LanraTixAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(modifier = modifier.fillMaxSize()) {
        item {
            // The V2 flag picks the header item here and the campaign items further down.
            if (uiState.isLanraTixV2) {
                with(PartialLoadingItem(uiState, onAction)) { Content() }
            } else {
                CampaignListItem(uiState, onAction).renderListItem()
            }
        }
        item {
            // Visible only during the first, full-screen load. Partial reloads keep the shown
            // content without this animation.
            AnimatedVisibility(
                visible = uiState.loadingState == LoadingState.LoadingScreen,
                content = MainLanraTixComposables.animatedVisibilityContent,
            )
        }
        if (uiState.isLanraTixV2) {
            // Copied to a local so the is checks below smart-cast it.
            val orientation = uiState.campaignsOrientation
            if (orientation is LanraTixV2State.CampaignsOrientationDefault) {
                // With the default orientation, there is one lazy item per group, each rendered by
                // its index.
                items(orientation.groups.size) { index ->
                    with(CampaignV2Items(orientation, onAction)) { Content(index) }
                }
            } else if (orientation is LanraTixV2State.CampaignsOrientationList) {
                // Wrapped once outside items, so every item reads the same V2 list. There is one
                // lazy item per campaign.
                val list = CampaignsOrientation.of(orientation)
                items(orientation.campaigns.size) { index ->
                    with(CampaignV2ClickItems(list, onAction)) { Content(index) }
                }
            }
        } else {
            // Non-V2 screens ignore the orientation and give one item per entry of
            // campaignsGroups.
            items(uiState.campaignsGroups.size) { index ->
                with(CampaignListItems(uiState, onAction)) { Content(index) }
            }
        }
        item(content = MainLanraTixComposables.lazyItemSpacerContent)
    }
    // The installs are done (V2 only, whose second step the dialog leads on to).
    if (uiState.isLanraTixV2 && uiState.isPartialMissionCompleted) {
        // Needs both the V2 flag and a completed install step, so a non-V2 screen with finished
        // installs shows no dialog.
        PartialMissionCompletedDialog(
            bonusDollarAmount = uiState.headerDataV2.bonusDollarAmount,
            remainingSteps = uiState.headerDataV2.topBarInfo.remainingSteps,
            onContinueClicked = { onAction(LanraTixAction.OnPartialContinueClicked) },
        )
    }
}

/**
 * A titled row of campaign cards.
 */
@Composable
fun CampaignsGroupRow(
    group: LanraTixCampaignsGroup,
    onAction: (LanraTixAction) -> Unit,
    modifier: Modifier = Modifier,
    isV2: Boolean = false,
) {
    // The title is padded 16dp, lining it up with the cards' 16dp start padding.
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = group.name,
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(12.dp))
        // One lazy item per campaign. The item scope, the index and isV2 all go to the renderer.
        LazyRow(modifier = Modifier.fillMaxWidth()) {
            items(group.campaigns.size) { index ->
                CampaignsGroupItemsContent(isV2, group, onAction).renderGroupItem(this, index)
            }
        }
    }
}

/**
 * A fixed 240dp card, where a tap anywhere selects the campaign. Detail taps are left to the card
 * content.
 */
@Composable
internal fun showCampaignCard(
    campaign: LanraTixCampaign,
    onSelect: (LanraTixCampaign) -> Unit,
    onDetails: (LanraTixCampaign) -> Unit,
) {
    Card(
        modifier = Modifier
            .padding(start = 16.dp)
            .width(240.dp)
            .clickable { onSelect(campaign) },
    ) {
        // The header image is 120dp high across the card. A null content description makes it
        // decorative for accessibility services.
        AsyncImage(
            model = campaign.headerImageUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().height(120.dp),
        )
        Text(
            text = campaign.name,
            modifier = Modifier.padding(12.dp),
            style = MaterialTheme.typography.titleSmall,
        )
        // The campaign's own isLoading chooses the content, whereas the V2 card takes the flag as
        // a parameter.
        CampaignCardContent(campaign, onDetails).renderCardContent(campaign.isLoading)
    }
}

/**
 * Modifier order matters here. The 16dp start padding sits outside the 280dp width and the click
 * area, while the 8dp padding is inside them, so taps on that inner margin still select the
 * campaign.
 */
@Composable
internal fun showCampaignCardV2(
    campaign: LanraTixCampaign,
    isLoading: Boolean,
    onSelect: (LanraTixCampaign) -> Unit,
    onDetails: (LanraTixCampaign) -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(start = 16.dp)
            .width(280.dp)
            .clickable { onSelect(campaign) }
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 48dp icon with 8dp rounded corners.
        AsyncImage(
            model = campaign.iconUrl,
            contentDescription = null,
            modifier = Modifier.size(48.dp).clip(RoundedCornerShape(8.dp)),
        )
        // Weight 2f gives the title the leftover row width, shared 2 to any weights used inside
        // the card content.
        Text(
            text = campaign.name,
            modifier = Modifier.weight(2f).padding(horizontal = 12.dp),
            style = MaterialTheme.typography.titleSmall,
        )
        // The RowScope is passed in so the content can use row-only modifiers.
        CampaignCardV2Content(this, onDetails, campaign).renderCardV2Content(isLoading)
    }
}

/**
 * Header of the locked discovery: the bonus at stake and the current step's progress.
 */
@Composable
internal fun contentLockingHeader(
    description: LanraTixStep,
    onCampaignClick: (LanraTixCampaign) -> Unit,
) {
    // The progress text reads progress over maxGoals, for example 2/5. A complete step draws the
    // compact bar.
    LanraTixProgress(
        bonusDollarAmount = description.bonusDollarAmount,
        currentProgressText = "${description.progress}/${description.maxGoals}",
        isCompact = description.isComplete,
        progress = description.progressFraction,
        modifier = Modifier.fillMaxWidth(),
    )
}
