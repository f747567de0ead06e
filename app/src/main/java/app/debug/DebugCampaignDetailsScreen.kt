/*
 * Shows a debug screen for one game: a header with its icon, name and boost level, followed by one
 * button per debug option. The entry composable gets a Hilt view model, collects its state with
 * lifecycle awareness and passes that state to stateless rendering functions. Those functions
 * report user actions back as events through the view model's onEvent. One-shot effects from the
 * view model become snackbar messages, and a result dialog appears whenever the state carries
 * dialog data.
 */
package app.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import analytics.trackedClick
import app.locals.LocalNavController
import app.locals.LocalScaffoldState
import app.debug.DebugEvent as UiEvent
import app.design.component.GameBoost
import app.design.component.primaryButton
import app.mvi.UiEffectHandler.handleUiEffects
import coil.compose.AsyncImage
import com.seldara.cosmicrewards.R
import kotlinx.coroutines.flow.StateFlow

@Composable
fun debugCampaignDetailsScreen() {
    // hiltViewModel scopes the view model to the current navigation destination, so it survives
    // recomposition and configuration changes.
    val viewModel: DebugViewModel = hiltViewModel()
    // Collection pauses when the lifecycle drops below STARTED, so the screen gathers no state
    // while it is in the background.
    val uiState by viewModel.stateFlow.collectAsStateWithLifecycle()

    renderCampaignDetails(
        state = uiState,
        onOptionSelected = { event -> viewModel.onEvent(event) },
    )

    effectHandler(
        effects = viewModel.effects,
        onEvent = viewModel::onEvent,
    )

    // The dialog is shown only while debugResultDialogData is non-null. Dismissing it only sends
    // HideDebugResultDialog, so it stays up until the state comes back with null data.
    uiState.debugResultDialogData?.let { dialogData ->
        DebugResultDialog(
            data = dialogData,
            onDismiss = { viewModel.onEvent(UiEvent.HideDebugResultDialog) }
        )
    }
}

@Composable
private fun renderCampaignDetails(
    state: DebugUiState,
    onOptionSelected: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.background),
    ) {
        // While loading, the spinner replaces the list entirely rather than overlaying it.
        if (state.isLoading) {
            renderLoadingContent(modifier = Modifier.fillMaxSize())
        } else {
            // weight(1f) gives the list whatever height the Column has left, so it scrolls within
            // the screen.
            LazyColumn(
                modifier =
                    Modifier
                        .weight(1f)
                        .padding(horizontal = 16.dp),
            ) {
                populateLazyColumn(state, onOptionSelected)
            }
        }
    }
}

@Composable
private fun renderLoadingContent(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

@Composable
private fun gameInfoHeader(
    state: DebugUiState,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
    ) {
        // Coil loads the icon asynchronously and crops it to fill the 64dp square, which is
        // rounded with the theme's medium shape.
        AsyncImage(
            state.gameDetails.icon,
            stringResource(R.string.game_image_description),
            Modifier
                .size(64.dp, 64.dp)
                .clip(MaterialTheme.shapes.medium)
                .then(
                    // In previews the image cannot load, so a placeholder background is drawn instead.
                    if (LocalInspectionMode.current) {
                        Modifier
                            .size(64.dp, 64.dp)
                            .clip(MaterialTheme.shapes.medium)
                            .background(Color(0xFF7A8185))
                    } else {
                        Modifier
                    },
                ),
            contentScale = ContentScale.Crop,
        )

        Spacer(modifier = Modifier.width(16.dp))

        // weight(1f) lets the name take the row width left after the 64dp icon and 16dp spacer.
        // Long names then ellipsize after two lines instead of pushing the layout wider.
        renderGameNameAndBoost(
            state.gameDetails,
            modifier =
                Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = 16.dp)
                    .weight(1f),
        )
    }
}

@Composable
private fun renderGameNameAndBoost(
    debugGameDetails: DebugGameDetails,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
    ) {
        Text(
            text = debugGameDetails.name,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.subtitle1.copy(color = MaterialTheme.colors.onBackground),
        )

        Spacer(modifier = Modifier.height(6.dp))

        GameBoost(
            stringResource(R.string.boost),
            debugGameDetails.boostLevel,
        )
    }
}

private fun LazyListScope.populateLazyColumn(
    state: DebugUiState,
    onOptionSelected: (UiEvent) -> Unit,
) {
    // Keys must be unique across the whole list, so option names must differ from each other and
    // from the game name. LazyColumn throws on a duplicate key.
    item(key = state.gameDetails.name) {
        gameInfoHeader(
            state = state,
            modifier = Modifier.padding(top = 24.dp, bottom = 48.dp),
        )
    }

    // Each option becomes a button whose click goes through trackedClick with a fixed label and
    // then sends OnDebugOptionSelected carrying that option.
    items(
        items = state.debugOptions,
        key = { it.name },
    ) { option ->
        primaryButton(
            text = option.name,
            onClick =
                trackedClick(
                    "Debug Primary Btn Clicked",
                    onClick = { onOptionSelected(UiEvent.OnDebugOptionSelected(option)) },
                ),
        )
    }
}

@Composable
private fun effectHandler(
    effects: StateFlow<DebugEffect?>,
    snackbarHostState: SnackbarHostState = LocalScaffoldState.current.snackbarHostState,
    onEvent: (UiEvent) -> Unit,
    navController: NavHostController = LocalNavController.current,
) {
    // The callbacks handed to handleUiEffects can outlive a recomposition. Reading onEvent through
    // rememberUpdatedState makes them call the latest lambda instead of the one captured first.
    val currentOnEvent by rememberUpdatedState(onEvent)
    val context = LocalContext.current

    // A ShowMessage effect resolves its string resource with the current context and shows it in
    // the scaffold's snackbar. A StateFlow keeps holding its last value, which is why consumption
    // is reported back explicitly as an event.
    handleUiEffects(
        effects,
        { effect ->
            when (effect) {
                is DebugEffect.ShowMessage ->
                    snackbarHostState.showSnackbar(message = context.getString(effect.messageRes))
            }
        },
        // Reports the effect as handled once it has been processed.
        { currentOnEvent(UiEvent.MarkEffectAsConsumed) },
    )
}
