/*
 * Renders the notifications screen from a view model's state and sends every user action back to
 * it as a NotificationAction. NotificationsScreen gets the view model, collects its state flow
 * with lifecycle awareness, and registers the view model as an observer of the host lifecycle
 * while the composable is in the composition. NotificationsContent picks loading, empty or list
 * content from that state. List rows send delete and show actions, and the clear-all text and its
 * confirmation buttons send the clear-all actions. Failures arrive on a separate effects flow and
 * are shown as snackbars whose action resends the failed request; MarkEffectAsConsumed is sent
 * through onEffectConsumed.
 */
package notifications3

import analytics.trackedClick
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.design.component.CosmicCard
import app.design.component.primaryButton
import app.design.component.tertiaryButton
import app.mvi.UiEffectHandler.handleUiEffects
import com.seldara.cosmicrewards.R
import com.seldara.cosmicrewards.R as DesignR
import extensions.animatedItemIndexed
import extensions.rememberAnimatedItems
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import notifications3.NotificationAction.CancelClearAll
import notifications3.NotificationAction.ClearAll
import notifications3.NotificationAction.ConfirmClearAll
import notifications3.NotificationAction.DeleteNotification
import notifications3.NotificationAction.GetNotifications
import notifications3.NotificationAction.MarkEffectAsConsumed
import notifications3.NotificationAction.ShowNotification
import app.locals.LocalSnackbarHostStateKey
import swipe.SwipeToDeleteConfig
import swipe.SwipeToDeleteItem
import theme.bodySmall
import theme.disabled
import theme.swipeBackground
import theme.swipeContent

/**
 * Root composable. Responsible for the vm
 */
@Composable
fun NotificationsScreen(
    scaffoldState: ScaffoldState = rememberScaffoldState()
) {
    // Resolved through Hilt from the current ViewModelStoreOwner, so recompositions reuse the same
    // instance instead of creating a new one.
    val viewModel: NotificationsViewModel = hiltViewModel()
    // Collection pauses while the lifecycle is below its minimum active state, and each new state
    // emission recomposes the content below.
    val uiState by viewModel.stateFlow.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on both owner and view model, so if either changes, the old registration is removed in
    // onDispose before the new observer is added, and the view model never stays attached to a
    // stale lifecycle.
    DisposableEffect(lifecycleOwner, viewModel) {
        lifecycleOwner.lifecycle.addObserver(viewModel)
        onDispose { lifecycleOwner.lifecycle.removeObserver(viewModel) }
    }

    NotificationsContent(
        uiState = uiState,
        onEvent = { event ->
            viewModel.handleEvent(event)
        }
    )

    // Placed after the content and routed to the same handleEvent, so retries from snackbars enter
    // the view model exactly like taps from the list.
    EffectHandler(
        effects = viewModel.effects,
        onEvent = { event -> viewModel.handleEvent(event) }
    )
}

/**
 * Handles all states of the Notifications
 */
@Composable
private fun NotificationsContent(
    uiState: NotificationsUiState,
    onEvent: (NotificationAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // Fills the screen and centres its child, which puts the spinner and the empty placeholder in
    // the middle; the list layout fills the width itself.
    Box(
        modifier = modifier
            .background(MaterialTheme.colors.background)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Branch order matters: loading is checked first, so a loading state with no notifications
        // still shows the spinner, and the list appears only when neither flag is set.
        when {
            uiState.isLoading -> LoadingContent()
            uiState.isNotificationsEmpty -> NotificationsEmpty()
            else -> {
                Column {
                    // weight(1f) gives this column all height the confirmation buttons do not
                    // take, so the buttons stay pinned at the bottom and the list scrolls within
                    // what remains.
                    Column(modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                        .weight(1f)) {

                        // Tapping only sends ClearAll and does not clear anything itself; the
                        // confirm and cancel buttons appear only once the state reports
                        // isClearAllConfirmationEnabled.
                        Text(
                            text = stringResource(R.string.clear_all),
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onEvent(ClearAll) },
                            textAlign = TextAlign.End,
                            style = MaterialTheme.typography.h6.copy(
                                color = MaterialTheme.colors.onBackground
                            )
                        )

                        Spacer(Modifier.height(8.dp))

                        NotificationsList(
                            notifications = uiState.notifications,
                            hasSeenTutorial = uiState.hasUserSeenNotificationSwipeToDeleteTutorial,
                            onEvent = onEvent
                        )
                    }

                    // While this flag is false, the inner column takes the full height of the
                    // outer one.
                    if (uiState.isClearAllConfirmationEnabled) {
                        ConfirmClearAllAction(onEvent = onEvent)
                    }
                }
            }
        }
    }
}


/**
 * NotificationsList uses a LazyColumn,
 * maps notification data into scrollable items,
 * and passes events up to the ViewModel.
 */
@Composable
private fun NotificationsList(
    notifications: List<NotificationUiModel>,
    hasSeenTutorial: Boolean,
    onEvent: (NotificationAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // Notifications are passed through rememberAnimatedItems and emitted with animatedItemIndexed,
    // keyed by id, so ids should be unique to keep each row's identity and animations tied to the
    // right item.
    val animatedNotifications by rememberAnimatedItems(notifications)
    // Held at 0.4 and passed as the first SwipeToDeleteConfig argument for every row.
    val fadeOutAlpha by remember { mutableFloatStateOf(0.4f) }

    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Rows expand vertically on entry and shrink vertically on exit; the swipe delete callback
        // sends DeleteNotification with the full model, which the failure snackbar can later
        // resend.
        animatedItemIndexed(
            items = animatedNotifications,
            key = { notification -> notification.id },
            enter = expandVertically(),
            exit = shrinkVertically()
        ) { index, notification ->
            SwipeToDeleteItem(
                config = SwipeToDeleteConfig(
                    fadeOutAlpha,
                    ImageVector.vectorResource(id = DesignR.drawable.ic_delete),
                    MaterialTheme.colors.swipeBackground,
                    MaterialTheme.colors.swipeContent,
                    MaterialTheme.colors.disabled,
                    MaterialTheme.shapes.small,
                    true,
                    { onEvent(DeleteNotification(notification)) }
                ),
                // Only the first item may show the swipe hint
                showHint = index == 0 && !hasSeenTutorial
            ) {
                // The card click goes through trackedClick with the notification id as an
                // attribute, but only unread items send an action; tapping a read item sends
                // nothing.
                NotificationItem(
                    notification = notification,
                    onClick = trackedClick(
                        "Notification Item Clicked",
                        attributes = mapOf("notification_id" to notification.id),
                        onClick = {
                            if (!notification.isRead) {
                                // ShowNotification carries the whole model, so the view model
                                // receives the title and id together.
                                onEvent(ShowNotification(notification))
                            }
                        }
                    )
                )
            }
        }
    }
}


/**
 * Draws one notification as a card with an icon, title and elapsed-time text, where the read flag
 * drives bold weight and icon tint.
 */
@Composable
private fun NotificationItem(
    notification: NotificationUiModel,
    onClick : () -> Unit,
    modifier: Modifier = Modifier
) {
    // The clickable lambda reads the latest onClick through this state, so a new lambda passed on
    // recomposition takes effect without rebuilding the modifier.
    val currentOnClick by rememberUpdatedState(onClick)

    CosmicCard(
        modifier = modifier.fillMaxWidth()
            .clickable { currentOnClick() },
        borderWidth = 0.dp,
        shape = MaterialTheme.shapes.small
    ) {
        val colors = MaterialTheme.colors
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val typography = MaterialTheme.typography
            // Unread notifications are shown in bold
            val titleStyle = remember(notification.isRead) {
                val style = typography.h6
                if (notification.isRead) {
                    style
                } else {
                    style.copy(fontWeight = FontWeight.Bold)
                }
            }
            // Uses the same rule for the time text: bodySmall with a fixed colour, made bold only
            // while unread.
            val pastTimeStyle = remember(notification.isRead) {
                val style = typography.bodySmall.copy(color = Color(0xFF2D2D2D))
                if (notification.isRead) {
                    style
                } else {
                    style.copy(fontWeight = FontWeight.Bold)
                }
            }
            // Read items get the disabled colour and unread items get the secondary colour,
            // recomputed only when the read flag changes.
            val iconTint = remember(notification.isRead) {
                if (notification.isRead) colors.disabled else colors.secondary
            }
            Icon(
                painter = painterResource(R.drawable.ic_drawer_notifications),
                contentDescription = "",
                tint = iconTint
            )
            Spacer(modifier = Modifier.width(16.dp))
            Column {
                Text(
                    text = notification.title,
                    style = titleStyle.copy(color = MaterialTheme.colors.onBackground)
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = notification.pastTime,
                    color = Color(0xFF616161),
                    style = pastTimeStyle
                )
            }
        }
    }
}

/**
 * Placeholder image.
 * Used when notifications list is empty.
 */
@Composable
private fun NotificationsEmpty(modifier: Modifier = Modifier) {
    // Shown when the state reports no notifications and loading has finished.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Color.Unspecified turns off icon tinting, so the illustration keeps its own drawable
        // colours.
        Icon(
            painter = painterResource(DesignR.drawable.img_empty_state),
            contentDescription = "",
            tint = Color.Unspecified
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.no_notifications),
            style = MaterialTheme.typography.h6.copy(
                color = MaterialTheme.colors.onBackground
            )
        )
    }
}

/**
 * Wraps the spinner in a centred Box so the caller's modifier can size it.
 */
@Composable
private fun LoadingContent(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

/**
 * Primary button confirms and tertiary button cancels, each through trackedClick under its own
 * event name; only these two actions end the confirmation step from this screen.
 */
@Composable
private fun ConfirmClearAllAction(
    onEvent: (NotificationAction) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.padding(16.dp)) {
        primaryButton(
            text = stringResource(R.string.clear_all),
            onClick = trackedClick(
                "Clear All Btn Clicked",
                onClick = { onEvent(ConfirmClearAll) }
            ),
        )
        Spacer(modifier = Modifier.height(8.dp))
        tertiaryButton(
            text = stringResource(R.string.cancel),
            onClick = trackedClick(
                "Cancel Clear All Btn Clicked",
                onClick = { onEvent(CancelClearAll) }
            ),
        )
    }
}

/**
 * The snackbar host comes from a composition local by default, so messages show in a host provided
 * higher in the tree rather than through the scaffold state taken by NotificationsScreen.
 */
@Composable
private fun EffectHandler(
    effects: StateFlow<NotificationFailure?>,
    snackbarHostState: SnackbarHostState = LocalSnackbarHostStateKey.current,
    onEvent: (NotificationAction) -> Unit
) {
    // Retries run after a suspended snackbar returns, so they read the latest onEvent through this
    // state rather than the lambda captured at first composition.
    val currentOnEvent by rememberUpdatedState(onEvent)
    // Used to turn each failure's string resource id and the shared action label into text.
    val context = LocalContext.current

    handleUiEffects(
        effectFlow = effects,
        onEffect = { effect ->

            when (effect) {
                is NotificationFailure.MessageFailure.ClearAllNotificationsFailed -> {
                    // showSnackbar suspends until the snackbar is dismissed or its action is
                    // tapped; only a tap on the action yields ActionPerformed.
                    val result = snackbarHostState.showSnackbar(
                        message = context.getString(effect.message),
                        actionLabel = context.getString(R.string.snackbar_action),
                        duration = SnackbarDuration.Long
                    )
                    if (result == SnackbarResult.ActionPerformed) {
                        // Retry sends ConfirmClearAll rather than ClearAll, so it goes straight to
                        // clearing without showing the confirmation buttons again.
                        currentOnEvent(ConfirmClearAll)
                    }
                }

                is NotificationFailure.MessageFailure.DeleteNotificationFailed -> {
                    val result = snackbarHostState.showSnackbar(
                        message = context.getString(effect.message),
                        actionLabel = context.getString(R.string.snackbar_action),
                        duration = SnackbarDuration.Long
                    )
                    if (result == SnackbarResult.ActionPerformed) {
                        // The failed notification travels inside the effect, so the retry deletes
                        // the same item even though its row may already be gone from the list.
                        currentOnEvent(
                            DeleteNotification(
                                notification = effect.notification
                            )
                        )
                    }
                }

                is NotificationFailure.MessageFailure.GetNotificationsFailed -> {
                    val result = snackbarHostState.showSnackbar(
                        message = context.getString(effect.message),
                        actionLabel = context.getString(R.string.snackbar_action),
                        duration = SnackbarDuration.Long
                    )
                    if (result == SnackbarResult.ActionPerformed) {
                        // Retry asks for the whole list again with GetNotifications.
                        currentOnEvent(GetNotifications)
                    }
                }
            }
        },
        onEffectConsumed = { currentOnEvent(MarkEffectAsConsumed) }
    )
}
