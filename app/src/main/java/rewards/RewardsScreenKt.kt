/*
 * Renders the rewards screen from a Hilt view model. The public entry collects the view model's
 * state in a lifecycle-aware way, sends refresh and claim-check events on every resume, and passes
 * the state and the view model's event handler to stateless composables. Those composables show a
 * full-screen spinner while loading; otherwise they show an animated cap-reached banner above a
 * lazy list of brand carousels of reward cards. Card and header clicks go back up as UI events,
 * while one-off effects from the view model's effect flow become snackbars or navigation.
 */
package rewards

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import kotlinx.coroutines.flow.StateFlow
import coil.compose.AsyncImage
import com.seldara.cosmicrewards.R
import app.rewards.RewardCatalogItem
import app.rewards.RewardItem
import app.rewards.CapReachedStatus
import app.navigation2.RewardDetailsRoute
import app.navigation2.navigateSafely
import app.design.banner.CapReachedImage
import app.design.component.FullScreenCircularProgressIndicator
import app.design.component.RowCosmicCard
import app.mvi.UiEffectHandler
import app.locals.LocalNavController
import app.locals.LocalSnackbarHostStateKey
import com.seldara.cosmicrewards.R as DesignR
import rewards.RewardsUiContract.UiEvent

@Composable
fun RewardsScreen() {
    val viewModel: RewardsViewModel = hiltViewModel()
    val stateFlow = viewModel.stateFlow.collectAsStateWithLifecycle()
    // ON_RESUME fires on first display and again each time the screen comes back from the
    // background or another destination, so Refresh and CheckClaim are re-sent every time.
    LifecycleEventEffect(event = Lifecycle.Event.ON_RESUME) {
        sendInitialEvents(viewModel)
    }
    // Reading through the delegate makes this composable recompose whenever the collected state
    // changes.
    val uiState by stateFlow
    RewardsScreen(state = uiState, onEvent = viewModel::processEvent)
    // Effects are collected next to the content rather than inside it, so the stateless content
    // below never sees the effect flow.
    EffectHandler(viewModel.effects, onEvent = viewModel::processEvent)
}

@Composable
private fun RewardsScreen(
    state: UiState,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // While loading, the spinner replaces the banner and list entirely rather than overlaying
    // them.
    if (state.isLoading) {
        FullScreenCircularProgressIndicator()
    } else {
        Column(
            modifier = modifier,
        ) {
            val capData = state.capReachedStatus
            // This is true for Remote and Local and false for Hidden. Keying remember on capData
            // recomputes it whenever the status changes by equality, which drives the enter and
            // exit animations.
            val visible by remember(capData) { mutableStateOf(capData !is CapReachedStatus.Hidden) }
            AnimatedVisibility(
                visible = visible,
                enter = slideInVertically() + expandVertically() + fadeIn(),
                exit = slideOutVertically() + shrinkVertically() + fadeOut(),
            ) {
                when (capData) {
                    is CapReachedStatus.Remote -> {
                        // A remote banner gets its URL and type, while a local one gets a drawable
                        // resource. Both get the same full-width padding.
                        CapReachedImage(
                            capData.url,
                            Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                            capData.type,
                        )
                    }

                    is CapReachedStatus.Local -> {
                        CapReachedImage(
                            capData.imgRes,
                            Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                        )
                    }

                    CapReachedStatus.Hidden -> {

                    }
                }
            }
            // isNewRewardClaimed only chooses which header icon is drawn; it does not change the
            // catalog list itself.
            RewardsCarouselList(
                list = state.rewardsCatalog.catalog,
                isCompact = state.isNewRewardClaimed,
                onEvent = onEvent,
            )
        }
    }
}

@Composable
private fun RewardsCarouselList(
    list: List<RewardCatalogItem>,
    isCompact: Boolean,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // The drawable id is recomputed only when isCompact flips.
    val headerIcon = remember(isCompact) { headerIconRes(isCompact) }
    LazyColumn(modifier = modifier) {
        // Keying the header on its drawable id gives it a new key when the icon switches, so the
        // list treats it as a new item.
        item(key = headerIcon) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp)
            ) {
                Image(
                    painter = painterResource(headerIcon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 18.dp)
                        .size(24.dp)
                        .align(Alignment.CenterEnd)
                        .clickable { onEvent(UiEvent.HeaderIconClick) },
                )
            }
        }
        // No key is given here, so catalog rows are identified by position.
        items(list) { catalog ->
            RewardsCarousel(
                catalog = catalog,
                onEvent = onEvent,
                modifier = Modifier.padding(bottom = 32.dp),
            )
        }
        // The footer is keyed by its string resource id so that it keeps a stable identity after
        // the catalog rows.
        item(key = R.string.rewards_footer) {
            Text(text = stringResource(R.string.rewards_footer))
        }
    }
}

@Composable
private fun EffectHandler(
    effectFlow: StateFlow<NotificationsEvent?>,
    snackbarHostState: SnackbarHostState = LocalSnackbarHostStateKey.current,
    navController: NavController = LocalNavController.current,
    onEvent: (UiEvent) -> Unit
) {
    val context = LocalContext.current
    // The effect collector outlives recompositions. Reading onEvent through rememberUpdatedState
    // makes later callbacks call the newest handler rather than the one captured first.
    val latestOnUiEvent by rememberUpdatedState(onEvent)
    UiEffectHandler.handleUiEffects(
        effectFlow = effectFlow,
        onEffect = {
            when (it) {
                is NotificationsEvent.Update -> {
                    // showSnackbar suspends until the snackbar goes away. With Indefinite duration
                    // it stays until the action is pressed or it is dismissed or replaced, so
                    // effect handling waits here.
                    val result = snackbarHostState.showSnackbar(
                        message = context.getString(it.message),
                        actionLabel = context.getString(DesignR.string.dismiss),
                        duration = SnackbarDuration.Indefinite,
                    )
                    // Only the dismiss action button sends Refresh; any other dismissal returns
                    // SnackbarResult.Dismissed and sends nothing.
                    if (result == SnackbarResult.ActionPerformed) {
                        latestOnUiEvent(UiEvent.Refresh)
                    }
                }

                is NotificationsEvent.Navigate -> {
                    // The target route comes straight from the effect; this handler adds no route
                    // logic of its own.
                    navController.navigateSafely(it.route)
                }
            }
        },
        onEffectConsumed = {
            latestOnUiEvent(UiEvent.Dismissed)
        }
    )
}

/**
 * Shows caption text followed by the fixed 12 by 15 dp stardust icon, vertically centred in one
 * row.
 */
@Composable
private fun StardustLabel(text: String, modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(text = text, style = MaterialTheme.typography.caption)
        Spacer(modifier = Modifier.width(4.dp))
        Image(
            painter = painterResource(DesignR.drawable.stardust_icon),
            contentDescription = null,
            modifier = Modifier.size(12.dp, 15.dp),
        )
    }
}

/**
 * The id parameter is the owning catalog's id, which is needed together with the reward id to
 * build the details route.
 */
@Composable
private fun RewardCard(
    id: Int,
    item: RewardItem,
    title: String?,
    onClick: (UiEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // An unaffordable reward fades to half opacity. Animating the value makes a change in
    // affordability transition smoothly instead of jumping.
    val alphaDp = animateFloatAsState(if (item.isAffordable) 1.0f else 0.5f, label = "alpha")
    // This value is later used as the price row's border width: 8 dp when affordable and 0 dp
    // otherwise.
    val elevation = animateDpAsState(if (item.isAffordable) 8.dp else 0.dp, label = "elevation")
    Column(
        modifier = modifier
            .width(IntrinsicSize.Min)
            .clickable {
                // A click sends the route inside an OpenRewardDetails event to onClick rather than
                // navigating directly, so the caller decides what happens next.
                onClick(
                    UiEvent.OpenRewardDetails(
                        RewardDetailsRoute(
                            catalogId = id,
                            rewardId = item.id,
                            isAffordable = item.isAffordable
                        )
                    )
                )
            },
    ) {
        // The title holds the image source. When it is null, a placeholder box of the same 140 by
        // 87 dp size keeps card layouts aligned, and that box is not dimmed by the alpha.
        when (title) {
            null -> {
                Box(
                    modifier = Modifier
                        .size(140.dp, 87.dp)
                        .clip(MaterialTheme.shapes.small)
                        .background(MaterialTheme.colors.onPrimary)
                )
            }

            else -> {
                AsyncImage(
                    model = title,
                    contentDescription = null,
                    modifier = Modifier
                        .size(140.dp, 87.dp)
                        .alpha(alphaDp.value)
                        .clip(MaterialTheme.shapes.small)
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // Both the dimming and the animated border width apply to the whole price row.
        RowCosmicCard(
            modifier = Modifier.alpha(alphaDp.value),
            borderWidth = elevation.value,
            padding = PaddingValues(horizontal = 8.dp, vertical = 5.dp),
            shape = MaterialTheme.shapes.small,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = item.value,
                style = MaterialTheme.typography.caption.copy(color = MaterialTheme.colors.onSurface),
            )
            // The weighted spacer pushes the stardust label to the far end of the row.
            Spacer(modifier = Modifier.weight(1f))
            StardustLabel(item.valueInStardustText)
        }
    }
}

@Composable
private fun RewardsCarousel(
    catalog: RewardCatalogItem,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // Each carousel is a brand heading above a horizontally scrolling row of that brand's reward
    // cards.
    Column(modifier = modifier) {
        Text(
            text = catalog.brandName,
            modifier = Modifier.padding(start = 16.dp),
            style = MaterialTheme.typography.h2.copy(color = MaterialTheme.colors.onPrimary),
        )
        Spacer(modifier = Modifier.height(14.dp))
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            val list = catalog.rewardItems
            // Keys are reward ids, so ids must be unique within one catalog, because lazy lists
            // reject duplicate keys. A null contentType treats all cards as one type.
            items(
                count = list.size,
                key = { list[it].id },
                contentType = { null }
            ) { index ->
                RewardCard(
                    id = catalog.id,
                    item = list[index],
                    // Image variant sized for the card
                    title = catalog.imageSet["300w-326ppi"],
                    onClick = onEvent,
                )
            }
        }
    }
}

/**
 * The events are sent in a fixed order: Refresh first, then CheckClaim.
 */
private fun sendInitialEvents(viewModel: RewardsViewModel) {
    viewModel.processEvent(UiEvent.Refresh)
    viewModel.processEvent(UiEvent.CheckClaim)
}

/**
 * The compact icon is used after a new reward has been claimed; otherwise the default icon is
 * used.
 */
private fun headerIconRes(isCompact: Boolean): Int =
    if (isCompact) R.drawable.ic_header_compact else R.drawable.ic_header_default
