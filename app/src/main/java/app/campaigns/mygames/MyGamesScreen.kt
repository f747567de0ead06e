/*
 * Shows the user's campaigns from a Hilt-provided view model and reacts to the one-off effects
 * that view model emits. MyGamesScreen collects the state flow in a lifecycle-aware way and passes
 * it to MyGamesContent, which fades between a centred spinner and a lazy list of campaign cards.
 * Both the card tap and the arrow tap send CampaignClicked back to the view model's handleEvent.
 * EffectHandler watches the effects flow, either navigating to the campaign details or showing an
 * indefinite snackbar, and passes handleUiEffects a callback that sends MarkEffectAsConsumed.
 */
package app.campaigns.mygames

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import analytics.trackedClick
import app.campaigns.category.CampaignsUiState
import app.locals.LocalNavController
import app.locals.LocalScaffoldState
import app.mvi.UiEffectHandler.handleUiEffects
import app.navigation2.CampaignDetailsRoute
import app.navigation2.navigateSafely
import campaign.cards.CampaignInfoCard
import com.seldara.cosmicrewards.R
import kotlinx.coroutines.flow.StateFlow

@Composable
private fun EffectHandler(
    effects: StateFlow<MyGamesEffect?>,
    snackbarHostState: SnackbarHostState = LocalScaffoldState.current.snackbarHostState,
    navController: NavHostController = LocalNavController.current,
    onEvent: (MyGamesUiContract.UiEvent) -> Unit
) {
    // Holds the latest onEvent, so effect handling that runs across recompositions calls the
    // current callback rather than the one captured at first composition.
    val currentOnEvent by rememberUpdatedState(onEvent)

    val context = LocalContext.current

    handleUiEffects(
        effectFlow = effects,
        onEffect = { effect ->
            when (effect) {
                is MyGamesEffect.NavigateToCampaign -> {
                    // The details route needs both the campaign id and the app's bundleId.
                    navController.navigateSafely(CampaignDetailsRoute(effect.campaign.id, effect.campaign.app.bundleId))
                }

                is MyGamesEffect.ShowSnackbar -> {
                    // showSnackbar suspends until the snackbar is dismissed or its action is
                    // pressed; with Indefinite duration it never times out on its own.
                    val result = snackbarHostState.showSnackbar(
                        message = context.getString(R.string.snackbar_message),
                        actionLabel = context.getString(R.string.snackbar_action),
                        duration = SnackbarDuration.Indefinite
                    )
                    // Only an action press sends SnackbarAction; a dismissal sends no event.
                    if (result == SnackbarResult.ActionPerformed) {
                        currentOnEvent(MyGamesUiContract.UiEvent.SnackbarAction)
                    }
                }
            }
        },
        onEffectConsumed = { currentOnEvent(MyGamesUiContract.UiEvent.MarkEffectAsConsumed) }
    )
}

@Composable
fun MyGamesScreen() {
    // The same view model instance feeds both the content state and the effect handler below.
    val viewModel: MyGamesViewModel = hiltViewModel()
    val uiState by viewModel.stateFlow.collectAsStateWithLifecycle()

    MyGamesContent(
        state = uiState,
        onEvent = viewModel::handleEvent
    )

    EffectHandler(
        viewModel.effects,
        onEvent = viewModel::handleEvent
    )
}

@Composable
internal fun MyGamesContent(
    state: CampaignsUiState,
    onEvent: (MyGamesUiContract.UiEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // The crossfade is keyed on isLoading only, so it animates just the switch between loading and
    // loaded; campaign list changes while loaded do not trigger a fade.
    Crossfade(targetState = state.isLoading, label = ""){ isLoading ->
        when(isLoading) {
            true -> {
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
            }
            false -> {
                // The caller's modifier applies only to the list, not to the loading box.
                LazyColumn(
                    modifier = modifier
                        .fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Items are keyed by campaign id so Compose keeps each item's state when the
                    // list reorders; ids must be unique, because LazyColumn rejects duplicate
                    // keys.
                    items(
                        count = state.campaigns.size,
                        key = { index -> state.campaigns[index].id },
                        contentType = { null },
                    ) { index ->
                        val campaign = state.campaigns[index]

                        // The card and the arrow send the same event but are tracked under
                        // different names. amount falls back to 0 when gateFlow is null, the image
                        // uses icon and otherwise headerImage, and a null isCurrentlyInstalled
                        // hides the play button.
                        CampaignInfoCard(
                            modifier = Modifier.clickable(
                                onClick = trackedClick(
                                    targetName = "Campaign Card Click",
                                    attributes = mapOf(
                                        "campaign id" to campaign.id,
                                        "campaign name" to campaign.app.name
                                    ),
                                    onClick = {
                                        onEvent(MyGamesUiContract.UiEvent.CampaignClicked(campaign))
                                    }
                                )
                            ),
                            text = campaign.app.name,
                            amount = campaign.gateFlow?.speed ?: 0,
                            imageUrl = campaign.app.icon ?: campaign.app.headerImage,
                            showPlayButton = campaign.isCurrentlyInstalled ?: false,
                            onClick = trackedClick(
                                targetName = "Arrow Btn Clicked",
                                onClick = {
                                    onEvent(MyGamesUiContract.UiEvent.CampaignClicked(campaign))
                                }
                            ),
                        )
                    }
                }
            }
        }
    }
}
