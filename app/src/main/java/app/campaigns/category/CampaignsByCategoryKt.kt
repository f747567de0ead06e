/*
 * Shows one category's campaigns as a list and connects it to a Hilt view model in both
 * directions. The screen collects the view model's state, hands it to CampaignList, and sends
 * every list event back through onEvent. Separately, EffectHandler reads the view model's effects
 * flow and either navigates or shows a retry snackbar. A retry sends LoadData, and the consumed
 * callback sends MarkEffectAsConsumed so the view model can clear the effect.
 */
package app.campaigns.category

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import analytics.trackedClick
import androidx.navigation.NavHostController
import app.locals.LocalNavController
import app.locals.LocalScaffoldState
import campaign.cards.CampaignInfoCard
import com.seldara.cosmicrewards.R
import kotlinx.coroutines.flow.StateFlow
import app.mvi.UiEffectHandler
import app.navigation2.navigateSafely
import app.campaigns.category.CampaignsByCategoryUiEvent.GameClicked
import app.campaigns.category.CampaignsByCategoryUiEvent.LoadData
import app.campaigns.category.CampaignsByCategoryUiEvent.MarkEffectAsConsumed

@Composable
fun CampaignsByCategoryScreen() {
    val viewModel = hiltViewModel<CampaignsByCategoryViewModel>()
    // Collection follows the lifecycle, so state updates are not collected while the screen is
    // below the started state.
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()

    CampaignList(
        state = state,
        onEvent = { viewModel.onEvent(it) },
    )

    // Effects sit in a nullable StateFlow, which keeps its latest value until the view model
    // replaces it, so reporting consumption matters.
    viewModel.effects.EffectHandler(
        onEvent = viewModel::onEvent
    )
}

// Handles one-off effects: navigation and a snackbar whose action reloads the data
@Composable
private fun StateFlow<CampaignsEffect?>.EffectHandler(
    snackbarHostState: SnackbarHostState = LocalScaffoldState.current.snackbarHostState,
    navigator: NavHostController = LocalNavController.current,
    onEvent: (CampaignsByCategoryUiEvent) -> Unit
) {
    // The effect handling runs over time, so this keeps it calling the newest onEvent without
    // restarting when the lambda changes.
    val currentOnEvent by rememberUpdatedState(onEvent)
    // Read during composition, because getString below runs inside a non-composable lambda where
    // composition locals cannot be read.
    val context = LocalContext.current

    UiEffectHandler.handleUiEffects(
        this,
        { effect ->
            when (effect) {
                is CampaignsEffect.NavigateToCampaign -> navigator.navigateSafely(effect.route)
                is CampaignsEffect.ErrorEffect -> {
                    // Suspends until the snackbar ends, and with an indefinite duration that
                    // happens only when it is dismissed or its action is pressed.
                    val result = snackbarHostState.showSnackbar(
                        message = context.getString(R.string.campaigns_load_error),
                        actionLabel = context.getString(R.string.retry),
                        duration = SnackbarDuration.Indefinite
                    )
                    // A dismissal leaves the data as it is, and only pressing the action triggers
                    // a reload.
                    if (result == SnackbarResult.ActionPerformed) {
                        currentOnEvent(LoadData)
                    }
                }
            }
        },
        { currentOnEvent(MarkEffectAsConsumed) }
    )
}

/**
 * Two AnimatedVisibility blocks both key off isLoading, so during a change the loader fades out
 * while the list fades in and slides up from one full height below. The modifier parameter reaches
 * only the LazyColumn.
 */
@Composable
internal fun CampaignList(
    state: CampaignsUiState,
    onEvent: (CampaignsByCategoryUiEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // Loading
    AnimatedVisibility(
        visible = state.isLoading,
        exit = fadeOut()
    ) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colors.surface
        ) {
            // wrapContentSize centres the indicator inside the full-size surface.
            CircularProgressIndicator(
                modifier = Modifier
                    .wrapContentSize(Alignment.Center)
                    .padding(60.dp)
            )
        }
    }

    // Loaded campaigns
    AnimatedVisibility(
        visible = !state.isLoading,
        enter = fadeIn() + slideInVertically(initialOffsetY = { it })
    ) {
        LazyColumn(
            modifier = modifier
                .fillMaxSize()
                .testTag("campaigns_by_category_scroll"),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Keys are campaign ids, so ids must be unique or LazyColumn throws. The index is used
            // only for the test tag, so the third item is "game_id_2". A null gateFlow shows an
            // amount of 0, and a null install flag hides the play button. Tapping the card or the
            // arrow both send GameClicked, and the arrow tap is also tracked.
            itemsIndexed(
                items = state.campaigns,
                key = { _, item -> item.id }
            ) { index, campaign ->
                CampaignInfoCard(
                    text = campaign.app.name,
                    amount = campaign.gateFlow?.speed ?: 0,
                    imageUrl = campaign.app.icon,
                    modifier = Modifier
                        .clickable { onEvent(GameClicked(campaign)) }
                        .testTag("game_id_$index"),
                    showPlayButton = campaign.isCurrentlyInstalled ?: false,
                    onClick = trackedClick(
                        "Arrow Btn Clicked",
                        onClick = { onEvent(GameClicked(campaign)) }
                    )
                )
            }
        }
    }
}
