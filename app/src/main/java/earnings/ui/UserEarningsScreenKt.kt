/*
 * Shows a user's earnings as a lazy list backed by a Hilt-provided view model, with a full-screen
 * spinner while loading and an illustration with a message when there is nothing to show. The
 * public composable collects the view model's state with lifecycle awareness and passes it, with a
 * stable event callback, to a private stateless screen. It then hands the view model's one-off
 * effects to an effect handler. That handler either shows an indefinite error snackbar whose
 * action sends a retry event, or navigates through the local navigation controller.
 */
package earnings.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import androidx.navigation.NavController
import app.ui.avatar.EarningItemWithDivider
import app.navigation2.navigateSafely
import app.mvi.UiEffectHandler.handleUiEffects
import app.design.component.FullScreenCircularProgressIndicator
import app.earning.UserEarning
import app.locals.LocalNavController
import app.locals.LocalSnackbarHostStateKey
import com.seldara.cosmicrewards.R

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.StateFlow

@Composable
fun UserEarningsScreen() {
    val viewModel: EarningsViewModel = hiltViewModel()
    val uiState by viewModel.stateFlow.collectAsStateWithLifecycle()
    // Remembering the method reference keyed on the view model keeps one lambda instance across
    // recompositions, so children taking onEvent are not recomposed just because a fresh reference
    // was created.
    val onEvent = remember(viewModel) { viewModel::onEvent }

    UserEarningsScreen(
        state = uiState,
        onEvent = onEvent,
    )

    EffectHandler(
        effects = viewModel.effects,
        onEvent = onEvent,
    )
}

@Composable
private fun UserEarningsScreen(
    state: EarningsUiState,
    onEvent: (UserEarningsUiContract.UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
  Box(
    modifier = modifier
        .background(color = MaterialTheme.colors.background),
  ) {
    // Branch order matters: loading wins over everything, so a reload with items already present
    // still shows only the spinner. An empty list with isError true falls through to the list
    // branch, which renders no rows and leaves the error to the snackbar raised by the effect
    // handler.
    when {
      state.isLoading -> {
        FullScreenCircularProgressIndicator()
      }

      state.userEarnings.isEmpty() && !state.isError -> {
        EmptyState()
      }

      else -> {
        UserEarningsList(
          items = state.userEarnings,
          onEvent = onEvent,
        )
      }
    }
  }
}

@Composable
private fun UserEarningsList(
    items: ImmutableList<UserEarning>,
    onEvent: (UserEarningsUiContract.UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
  LazyColumn(
    modifier = modifier,
    contentPadding = PaddingValues(16.dp),
  ) {
    itemsIndexed(
      items = items,
      key = { _, item -> item.id },
    ) { index, item ->
      // Every item except the last one gets a divider
      val isNotLastItem = index < items.lastIndex
      // Keyed on item and onEvent, so the click lambda is rebuilt only when either changes.
      val onEarningClicked: () -> Unit = remember(item, onEvent) {
        {
          // Items whose campaignId is null stay clickable but send no event.
          item.campaignId?.let { campaignId ->
            onEvent(UserEarningsUiContract.UiEvent.Refresh(campaignId = campaignId))
          }
        }
      }
      EarningItemWithDivider(
        name = item.name,
        status = item.status,
        imageUrl = item.imagePath,
        daysPassedSinceObtaining = item.daysPassedSinceObtaining,
        awardedStardust = item.awardedStardust,
        divider = isNotLastItem,
        onClick = onEarningClicked,
      )
    }
  }
}

@Composable
private fun EmptyState() {
  Column(
    modifier = Modifier
        .fillMaxWidth(),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Image(
      painter = painterResource(R.drawable.empty_earnings),
      contentDescription = null,
    )
    Spacer(
      modifier = Modifier.height(height = 22.dp),
    )
    Text(
      text = stringResource(R.string.empty_earnings),
      style = MaterialTheme.typography.body1,
    )
  }
}

@Composable
private fun EffectHandler(
    effects: StateFlow<EarningsEffect?>,
    snackbarHostState: SnackbarHostState = LocalSnackbarHostStateKey.current,
    navController: NavController = LocalNavController.current,
    onEvent: (UserEarningsUiContract.UiEvent) -> Unit,
) {
  val context = LocalContext.current
  // rememberUpdatedState lets the long-lived effect collector always call the newest onEvent
  // without restarting collection when the callback changes.
  val currentOnEvent by rememberUpdatedState(onEvent)
  handleUiEffects(
    effectFlow = effects,
    onEffect = { effect ->
      when (effect) {
        EarningsEffect.ShowLoadError -> {
          // The strings are read through the context because this lambda runs outside composition,
          // where stringResource cannot be called.
          val errorMessage = context.getString(R.string.earnings_error)
          val retryMessage = context.getString(R.string.snackbar_action)

          // showSnackbar suspends until the snackbar is dismissed or its action is tapped; with an
          // indefinite duration it waits for the user.
          val result = snackbarHostState.showSnackbar(
            message = errorMessage,
            actionLabel = retryMessage,
            duration = SnackbarDuration.Indefinite,
          )
          // Only tapping the action sends Retry; a dismissal ends the effect without another
          // event.
          if (result == SnackbarResult.ActionPerformed) {
            currentOnEvent(UserEarningsUiContract.UiEvent.Retry)
          }
        }
        is EarningsEffect.Navigate -> navController.navigateSafely(route = effect.directions)
      }
    },
    onEffectConsumed = {
      currentOnEvent(UserEarningsUiContract.UiEvent.CampaignClicked)
    },
  )
}
