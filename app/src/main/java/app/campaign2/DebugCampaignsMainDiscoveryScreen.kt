/*
 * Shows a campaign discovery list driven by a Hilt view model. The root composable collects the
 * model's state, renders either a loading spinner or the grouped campaign rows, and forwards row
 * clicks back as CampaignEvent values. Effects from the same model are handled separately, either
 * navigating to a route or showing a retry snackbar. A MarkEffectAsConsumed event goes back
 * through the same processEvent entry point that row clicks use.
 */
package app.campaign2

import android.content.Context
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.campaign.discovery.CampaignGroupRow
import app.campaign.discovery.DiscoveryEvent2
import app.mvi.UiEffectHandler.handleUiEffects
import app.navigation2.navigateSafely
import androidx.navigation.NavHostController
import app.locals.LocalNavController
import app.locals.LocalScaffoldState
import com.seldara.cosmicrewards.R
import kotlinx.coroutines.flow.StateFlow

/**
 * Entry point. LocalNavController and LocalScaffoldState must be provided above it, because
 * EffectHandler reads both as default arguments.
 */
@Composable
fun DebugCampaignsMainDiscoveryScreen() {
    val viewModel: DebugCampaignsViewModel = hiltViewModel()
    // Collection pauses while the lifecycle is below STARTED, so state that changed in the
    // background is picked up once the screen is visible again.
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()

    DebugCampaignsList(state, viewModel::processEvent)
    EffectHandler(viewModel.effects, onEvent = viewModel::processEvent)
}

/* ── Discovery list composable ────────────────────────────────────────── */
@Composable
private fun DebugCampaignsList(
    state: CampaignUiState,
    onEvent: (CampaignEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on isLoading, so the fade runs only when loading starts or ends, not on every change
    // to the list contents.
    Crossfade(state.isLoading, label = "") { showLoading ->
        if (showLoading) {
            Box(
                modifier = modifier.fillMaxSize(),
            ) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
        } else {
            val containerModifier = modifier
                .background(MaterialTheme.colors.background)
                .fillMaxSize()
            Box(containerModifier) {
                // Each row emits DiscoveryEvent2 values. Only CampaignClicked and ViewAllClicked
                // are translated into CampaignEvent, and any other variant is silently dropped.
                LazyColumn(
                    modifier = modifier,
                    contentPadding = PaddingValues(top = 24.dp, bottom = 32.dp),
                    verticalArrangement = Arrangement.spacedBy(32.dp),
                ) {
                    // Group ids serve as stable item keys, so row state follows its group when the
                    // list reorders; two groups sharing an id make the lazy list throw.
                    items(state.groups, key = { it.id }) { group ->
                        CampaignGroupRow(
                            group = group,
                            onEvent = { event: DiscoveryEvent2 ->
                                when (event) {
                                    is DiscoveryEvent2.CampaignClicked ->
                                        onEvent(CampaignEvent.CampaignClicked(event.campaignItem))

                                    is DiscoveryEvent2.ViewAllClicked ->
                                        onEvent(CampaignEvent.ViewAllClicked(event.campaignsGroup))

                                    else -> Unit
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}

/* ── Effect handler ────────────────────────────────────────────────────── */
@Composable
private fun EffectHandler(
    effects: StateFlow<CampaignEffect?>,
    scope: NavHostController = LocalNavController.current,
    snackbarHostState: SnackbarHostState = LocalScaffoldState.current.snackbarHostState,
    onEvent: (CampaignEvent) -> Unit,
) {
    // Keeps the latest callback without restarting the effect collection
    val currentOnEvent by rememberUpdatedState(onEvent)
    // Captured during composition so the suspend effect handler can still resolve the snackbar
    // string later.
    val context = LocalContext.current
    handleUiEffects(
        effects,
        { effect ->
            when (effect) {
                is CampaignEffect.NavigateTo ->
                    scope.navigateSafely(
                        effect.route
                    )
                // With Indefinite duration, showSnackbar suspends until the snackbar is dismissed,
                // so handling of this effect does not complete before then.
                CampaignEffect.ShowRetryError ->
                    snackbarHostState.showSnackbar(
                        message = context.getString(R.string.retry_error),
                        duration = SnackbarDuration.Indefinite,
                    )
            }
        },
        { currentOnEvent(CampaignEvent.MarkEffectAsConsumed) },
    )
}
