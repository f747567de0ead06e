/*
 * Renders the avatar picker screen. AvatarScreen collects the view model's state and hands it to
 * AvatarContent, which shows a spinner or a two-column avatar grid above a send button. User
 * actions go back to the view model's onEvent as AvatarEvent values: tapping an avatar sends
 * SelectAvatar with its id, and the button sends Save. EffectHandler consumes one-off effects,
 * either navigating up with a changed-avatar result or showing an error snackbar whose retry
 * action re-sends Load or Save. LoadingState decides which of the spinner, grid and button are
 * visible.
 */
package app.model

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import analytics.trackedClick
import app.design.component.primaryButton
import app.designsystem.utils.WindowSizeClass
import app.mvi.UiEffectHandler
import app.locals.LocalNavController
import app.locals.LocalScaffoldState
import app.locals.LocalWindowSizeClass
import app.ui.avatar.AvatarItem
import com.seldara.cosmicrewards.R
import app.ui.util.getTitleForWindowType
import app.ui.util.setResult
import kotlinx.coroutines.flow.StateFlow

/**
 * Entry point composable for the Avatar Selection screen
 * Handles ViewModel initialization, state collection, and top-level layout
 */
@Composable
fun AvatarScreen(
    viewModel: AvatarViewModel = hiltViewModel()
) {
    // Collect state
    val state by viewModel.stateFlow.collectAsStateWithLifecycle()
    // The height size class read here is later used to pick each avatar's image, so a different
    // window height can change the URLs.
    val windowSizeClass = LocalWindowSizeClass.current

    // Main screen content
    AvatarContent(
        state = state,
        windowSizeClass = windowSizeClass,
        onEvent = viewModel::onEvent,
        modifier = Modifier
            .testTag("avatar_screen_tag")
    )

    // Handle one-time events (navigation, errors)
    EffectHandler(
        effects = viewModel.effects,
        onEvent = viewModel::onEvent
    )
}

/**
 * Main content composable showing the avatar grid and the send button
 */
@Composable
fun AvatarContent(
    state: AvatarPickerState,
    windowSizeClass: WindowSizeClass,
    onEvent: (AvatarEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // Loading indicator while the avatar list is being loaded
    AnimatedVisibility(
        visible = state.loadingState == LoadingState.LOADING_LIST,
        exit = fadeOut(),
    ) {
        // This spinner sits outside the Column, so where it appears depends on the layout of the
        // caller that hosts AvatarContent.
        CircularProgressIndicator()
    }
    // The grid is hidden only during LOADING_LIST, so it stays on screen during LOADING_SEND while
    // the button area shows its own spinner.
    Column(
        modifier = modifier,
    ) {
        // Avatar selection grid with fade and slide-in animation
        AnimatedVisibility(
            visible = state.loadingState != LoadingState.LOADING_LIST,
            modifier = Modifier.weight(1f),
            enter = fadeIn() + slideInVertically(initialOffsetY = { it }),
        ) {
            // Fixed(2) lays the avatars out two per row, so five avatars give three rows with the
            // last row half filled.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.testTag("avatar_container_tag"),
                contentPadding = PaddingValues(start = 16.dp, top = 64.dp, end = 16.dp, bottom = 32.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
            ) {
                // If an avatar's imgSet is null, the safe call leaves imageUrl null and AvatarItem
                // receives no URL.
                itemsIndexed(state.items) { index, avatar ->
                    val imageUrl = avatar.imgSet?.getTitleForWindowType(windowSizeClass.heightSizeClass)
                    // For the item at index 3, the test tag is "avatar_item_indexed_3" and the
                    // analytics properties record index 3 together with that avatar's id.
                    AvatarItem(
                        imageUrl,
                        trackedClick(
                            "Avatar Circle Clicked",
                            mapOf("index" to index, "avatar_id" to avatar.id)
                        ) {
                            // Only the id is sent, and the view model's new state marks which
                            // items are selected through isSelected.
                            onEvent(AvatarEvent.SelectAvatar(avatar.id))
                        },
                        Modifier.testTag("avatar_item_indexed_$index"),
                        avatar.isSelected,
                    )
                }
            }
        }
        // Send button; any event from it is forwarded as a save request
        SendButton(
            enabled = state.hasPendingSelection(),
            loadingState = state.loadingState,
            onEvent = { onEvent(AvatarEvent.Save) },
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
        )
    }
}

/**
 * Send button component with state-based content
 * Shows a loading indicator when in LOADING_SEND state and the button when LOADED
 */
@Composable
fun SendButton(
    enabled: Boolean,
    loadingState: LoadingState,
    onEvent: (AvatarEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.fillMaxWidth().testTag("avatar_send_button_box_tag"),
        contentAlignment = Alignment.Center
    ) {
        // The spinner appears only during LOADING_SEND and the button only during LOADED. In any
        // other state, such as LOADING_LIST, neither is shown.
        AnimatedVisibility(
            visible = loadingState == LoadingState.LOADING_SEND,
            enter = fadeIn(),
        ) {
            CircularProgressIndicator()
        }
        AnimatedVisibility(
            visible = loadingState == LoadingState.LOADED,
            enter = fadeIn(),
        ) {
            // The click itself sends AvatarEvent.Save. Even if the caller supplies an onEvent that
            // ignores its argument, a save is still requested.
            primaryButton(
                text = stringResource(R.string.update_avatar),
                onClick = trackedClick("Update Avatar Btn Clicked") { onEvent(AvatarEvent.Save) },
                modifier = Modifier.testTag("avatar_send_button_tag"),
                enabled = enabled
            )
        }
    }
}

/**
 * Handles one-time effects from the ViewModel
 * Shows snackbars for errors and handles navigation
 */
@Composable
private fun EffectHandler(
    effects: StateFlow<ScreenEffect?>,
    snackbarHostState: SnackbarHostState = LocalScaffoldState.current.snackbarHostState,
    navController: NavHostController = LocalNavController.current,
    onEvent: (AvatarEvent) -> Unit
) {
    // The effect lambdas below can run after later recompositions, so they read onEventState to
    // call the most recent onEvent instead of the one captured first.
    val onEventState by rememberUpdatedState(onEvent)
    val context = LocalContext.current

    UiEffectHandler.handleUiEffects(
        effects,
        { effect ->
            when (effect) {
                is ScreenEffect.NavigateUp -> {
                    // The flag is stored under this key before navigateUp, so the previous
                    // destination can read whether the avatar changed.
                    navController.setResult(effect.isAvatarChanged, "HAS_AVATAR_CHANGED_RESULT_KEY")
                    navController.navigateUp()
                }

                ScreenEffect.ShowLoadError -> {
                    // With Indefinite duration the call suspends until the snackbar is dismissed
                    // or its action is pressed.
                    val result = snackbarHostState.showSnackbar(
                        message = context.getString(R.string.avatar_error),
                        actionLabel = context.getString(R.string.retry),
                        duration = SnackbarDuration.Indefinite
                    )
                    // Only the retry action resends Load. If the snackbar is dismissed, nothing
                    // else happens.
                    if (result == SnackbarResult.ActionPerformed) {
                        onEventState(AvatarEvent.Load)
                    }
                }

                ScreenEffect.ShowSetAvatarError -> {
                    val result = snackbarHostState.showSnackbar(
                        message = context.getString(R.string.avatar_error),
                        actionLabel = context.getString(R.string.retry),
                        duration = SnackbarDuration.Indefinite
                    )
                    // Retry here resends Save rather than Load, because this error comes from
                    // setting the avatar.
                    if (result == SnackbarResult.ActionPerformed) {
                        onEventState(AvatarEvent.Save)
                    }
                }
            }
        }
    ) {
        // This trailing lambda sends AvatarEvent.Back to the view model instead of navigating
        // directly.
        onEventState(AvatarEvent.Back)
    }
}
