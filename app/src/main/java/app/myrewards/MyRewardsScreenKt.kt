package app.myrewards

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import app.mvi.UiEffectHandler
import app.myrewards.MyRewardsUiContract.UiEffect
import app.myrewards.MyRewardsUiContract.UiEvent
import app.rewards.MyRewards
import app.rewards.Redemption
import app.rewards.RedemptionStatus
import app.navigation2.RewardDetailsRoute
import app.navigation2.navigateSafely
import app.locals.LocalNavController
import app.locals.LocalScaffoldState
import app.ui.theme.LineDirection
import app.ui.theme.buildPrimaryGradient
import app.ui.theme.buildSecondaryGradient
import app.ui.theme.buildTertiaryGradient
import app.ui.utils.toPx
import coil.compose.AsyncImage
import com.seldara.cosmicrewards.R
import app.carousel.HtmlText
import app.design.component.ColumnCosmicCard
import app.design.component.FullScreenCircularProgressIndicator
import kotlinx.coroutines.flow.StateFlow

/**
 * Displays the My Rewards screen, backed by [MyRewardsViewModel].
 */
@Composable
fun MyRewardsScreen() {
    // The view model is scoped by Hilt to the current navigation entry, so its state and effects
    // outlive recomposition.
    val viewModel = hiltViewModel<MyRewardsViewModel>()
    // Collection stops while the lifecycle is below STARTED, so no state is gathered in the
    // background.
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()
    MyRewardsScreen(
        uiState = state,
        onEvent = viewModel::processEvent,
    )
    EffectHandler(
        effects = viewModel.effects,
        onEvent = viewModel::processEvent,
    )
}

/**
 * Takes only state and a callback, so it can be driven without a view model.
 */
@Composable
private fun MyRewardsScreen(
    uiState: UiState,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    when {
        // While loading, the spinner replaces the whole list, including any rewards already held
        // in state.
        uiState.isLoading -> {
            FullScreenCircularProgressIndicator()
        }

        else -> {
            MyRewardsContent(
                myRewards = uiState.myRewards,
                email = uiState.email,
                onEvent = onEvent,
                modifier = modifier,
            )
        }
    }
}

@Composable
private fun MyRewardsContent(
    myRewards: MyRewards,
    email: String,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        when {
            myRewards.redemptions.isEmpty() -> item(key = "no_redemptions") {
                NoRedemptions()
            }

            else -> {
                // The key is derived from the list's hash, so any change to the redemptions makes
                // the carousel a new item and its horizontal scroll position starts over.
                item(key = myRewards.redemptions.hashCode()) {
                    RedemptionsCarousel(
                        modifier = Modifier.padding(top = 24.dp),
                        redemptions = myRewards.redemptions,
                        onEvent = onEvent,
                    )
                }
            }
        }

        // Lazy list keys must be unique, and duplicates throw at runtime. The +1 and +2 offsets on
        // the next keys stop the sections colliding when their hashes match. The string key for
        // the email never equals any of these Int keys.
        item(key = myRewards.howItWorks.hashCode()) {
            MyRewardsInfo(
                modifier = Modifier.padding(top = 16.dp),
                title = myRewards.howItWorks.header,
                body = myRewards.howItWorks.text,
            )
        }

        item(key = myRewards.termsAndConditions.hashCode() + 1) {
            MyRewardsInfo(
                title = stringResource(R.string.rewards_terms_title),
                body = myRewards.termsAndConditions.text,
            )
        }

        // The email line is left out entirely when there is no email, rather than shown with an
        // empty value.
        if (email.isNotEmpty()) {
            item(key = email) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp),
                    style = MaterialTheme.typography.caption,
                    textAlign = TextAlign.Center,
                    text = stringResource(R.string.rewards_email, email)
                )
            }
        }

        item(key = myRewards.contactSupport.hashCode() + 2) {
            HtmlText(
                modifier = Modifier.padding(start = 16.dp, top = 32.dp, end = 16.dp),
                html = myRewards.contactSupport.text,
                color = MaterialTheme.colors.onSurface,
                textSize = 14.sp.value,
            )
        }
    }
}

@Composable
private fun MyRewardsInfo(
    title: String,
    body: String,
    modifier: Modifier = Modifier,
) {
    ColumnCosmicCard(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        padding = PaddingValues(16.dp)
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.h5,
        )
        Spacer(
            modifier = Modifier.padding(top = 18.dp)
        )
        HtmlText(
            html = body,
            color = MaterialTheme.colors.onSurface,
            textSize = 20.sp.value
        )
    }
}

@Composable
private fun NoRedemptions(modifier: Modifier = Modifier) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier.fillMaxWidth()
    ) {
        Image(
            modifier = Modifier.padding(top = 12.dp),
            painter = painterResource(R.drawable.ic_gift),
            contentDescription = null
        )

        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = stringResource(R.string.rewards_no_redemptions),
            style = MaterialTheme.typography.subtitle1,
        )
    }
}

@Composable
private fun RedemptionsCarousel(
    redemptions: List<Redemption>,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(R.string.rewards_your_redemptions),
            style = MaterialTheme.typography.h2
        )
        LazyRow(
            contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Redemption ids must be unique within the list, because they serve as the row keys.
            items(
                items = redemptions,
                key = { it.id }
            ) { redemption ->
                RedemptionCard(
                    redemption = redemption,
                    onEvent = onEvent,
                )
            }
        }
    }
}

@Composable
private fun RedemptionCard(
    redemption: Redemption,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val brandShapePadding = 10.dp

    // The card is fixed at 290dp wide so several cards sit side by side in the carousel.
    Column(
        modifier = modifier
            .width(290.dp)
            .clickable {
                // The card only reports the chosen route. Any navigation comes back later as an
                // effect handled in EffectHandler.
                onEvent(
                    UiEvent.RedemptionSelected(
                        RewardDetailsRoute(redemptionId = redemption.id, isGiftCardRedeemed = true)
                    )
                )
            }
    ) {
        // Previews show a plain box instead of loading the remote image
        if (LocalInspectionMode.current) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(MaterialTheme.shapes.small)
                    .height(181.dp)
                    .background(MaterialTheme.colors.surface)
            )
        } else {
            AsyncImage(
                model = redemption.giftCardImage,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(181.dp),
            )
        }

        Row(
            modifier = Modifier
                .padding(vertical = brandShapePadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                modifier = Modifier
                    .background(
                        brush = redemption.status.statusChipGradient(),
                        shape = MaterialTheme.shapes.medium,
                    )
                    .padding(
                        horizontal = 8.dp,
                        vertical = 2.dp,
                    )
                    .align(Alignment.Bottom),
                text = stringResource(redemption.status.statusChipTextRes()).uppercase(),
                style = MaterialTheme.typography.subtitle1
                    .copy(color = MaterialTheme.colors.onPrimary),
            )

            // The weighted spacer takes the leftover width, pushing the brand name to the row's
            // end.
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = redemption.brandName,
                style = MaterialTheme.typography.caption.copy(color = MaterialTheme.colors.onBackground),
            )
        }

        Text(
            text = redemption.amountInStardust.toString(),
            style = MaterialTheme.typography.h5,
        )
    }
}

@Composable
private fun RedemptionStatus.statusChipGradient(): Brush = when (this) {
    RedemptionStatus.FAILED -> secondaryGradient()
    RedemptionStatus.PENDING -> secondaryGradient()
    RedemptionStatus.REJECTED -> primaryGradient()
    RedemptionStatus.APPROVED -> tertiaryGradient()
}

@Composable
private fun primaryGradient(): Brush = androidx.compose.material3.MaterialTheme.colorScheme.buildPrimaryGradient(
    LineDirection.Angled(
        offsetStart = Offset(-10.dp.toPx().toFloat(), 0f),
        offsetEnd = Offset(20.dp.toPx().toFloat(), 35.dp.toPx().toFloat()),
    )
)

/**
 * Start and end share y = 0, so this gradient runs purely horizontally across the first 130dp.
 */
@Composable
private fun tertiaryGradient(): Brush = androidx.compose.material3.MaterialTheme.colorScheme.buildTertiaryGradient(
    LineDirection.Angled(
        offsetStart = Offset(0f, 0f),
        offsetEnd = Offset(130.dp.toPx().toFloat(), 0f),
    )
)

@Composable
private fun secondaryGradient(): Brush = androidx.compose.material3.MaterialTheme.colorScheme.buildSecondaryGradient(
    LineDirection.Angled(
        offsetStart = Offset(45.dp.toPx().toFloat(), 20.dp.toPx().toFloat()),
        offsetEnd = Offset(85.dp.toPx().toFloat(), 0f),
    )
)

@Composable
private fun RedemptionStatus.statusChipTextRes(): Int {
    return when (this) {
        RedemptionStatus.FAILED -> R.string.rewards_status_failed
        RedemptionStatus.PENDING -> R.string.rewards_status_pending
        RedemptionStatus.REJECTED -> R.string.rewards_status_rejected
        RedemptionStatus.APPROVED -> R.string.rewards_status_approved
    }
}

@Composable
private fun EffectHandler(
    effects: StateFlow<UiEffect?>,
    snackbarHostState: SnackbarHostState = LocalScaffoldState.current.snackbarHostState,
    navController: NavController = LocalNavController.current,
    onEvent: (UiEvent) -> Unit
) {
    // The effect lambdas below may outlive this composition. This keeps them calling the newest
    // onEvent without restarting effect handling.
    val currentOnEvent by rememberUpdatedState(onEvent)
    val context = LocalContext.current
    // Snackbar text is resolved from the context here, since the effect itself carries no message.
    UiEffectHandler.handleUiEffects(
        effectFlow = effects,
        onEffect = { effect ->
            when (effect) {
                is UiEffect.ShowSnackbar -> snackbarHostState.showSnackbar(
                    message = context.getString(R.string.rewards_error),
                    actionLabel = context.getString(R.string.snackbar_action),
                    duration = SnackbarDuration.Indefinite
                ).also { result ->
                    if (result == SnackbarResult.ActionPerformed) {
                        // An indefinite snackbar suspends until it is dismissed or its action is
                        // tapped. Retry is sent only for the action, and a dismissal sends
                        // nothing.
                        currentOnEvent(UiEvent.Retry)
                    }
                }

                is UiEffect.Navigate -> navController.navigateSafely(effect.route)
            }
        },
        onEffectConsumed = { currentOnEvent(UiEvent.Ready) }
    )
}
