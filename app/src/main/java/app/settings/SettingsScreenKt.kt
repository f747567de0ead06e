/*
 * Builds the settings screen in Compose: usage-access and notification switches, theme selection,
 * account deletion and the app version. The stateful `SettingsScreen` gets `SettingsViewModel`
 * from Hilt, collects its state and feeds the stateless overload, which holds the dialog flags and
 * the usage-access launcher and passes callbacks to `ScreenContent`. User actions go back as
 * `SettingsEvent`s through `onEvent`. `EffectHandler` turns the view model's one-off effects into
 * logout, tracking-service toggles or a snackbar, then reports each one as consumed.
 */
package app.settings

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import analytics.trackedClick
import com.seldara.cosmicrewards.R
import app.carousel.DeviceThemeContainer
import app.designsystem.component.SwitchRow
import app.locals.LocalAppTrackingServiceManager
import app.locals.LocalCurrentActivity
import app.locals.LocalScaffoldState
import app.mvi.UiEffectHandler.handleUiEffects
import app.mvi.UsageAccessContract
import app.tracking.AppTrackingServiceManager
import app.ui.util.openNotificationSettings
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialog
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Runs the reactions to the one-off effects that `SettingsViewModel` puts in its nullable
 * `effects` state; because a `StateFlow` replays its current value to each new collector, every
 * handled effect is acknowledged so it is not acted on twice.
 */
@Composable
private fun EffectHandler(
    effects: StateFlow<AccountSettingsEvent?>,
    snackbarHostState: SnackbarHostState = LocalScaffoldState.current.snackbarHostState,
    onEvent: (SettingsEvent) -> Unit,
    onLogOut: () -> Unit,
    onToggleTrackingService: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    // `rememberUpdatedState` lets the running effect collector call the newest callbacks after
    // recomposition without being restarted.
    val currentOnEvent by rememberUpdatedState(onEvent)
    val currentOnLogOut by rememberUpdatedState(onLogOut)
    val currentOnToggleTrackingService by rememberUpdatedState(onToggleTrackingService)

    handleUiEffects(
        effects,
        { message ->
            when (message) {
                AccountSettingsEvent.AccountDeleted -> {
                    // A finished deletion ends the session through the caller's logout callback,
                    // which in the stateful screen also shows the deleted-account toast.
                    currentOnLogOut()
                }

                is AccountSettingsEvent.ToggleTrackingServiceState -> {
                    currentOnToggleTrackingService(message.start)
                }

                is AccountSettingsEvent.AccountDeletion.AccountDeleteFailed -> {
                    // `showSnackbar` suspends until the snackbar is dismissed or times out, so the
                    // handler lambda runs inside a coroutine.
                    snackbarHostState.showSnackbar(
                        context.getString(message.stringRes),
                        duration = SnackbarDuration.Short,
                    )
                }
            }
        },
    ) {
        // The trailing lambda sends `MarkEffectAsConsumed` so the view model can clear the effect
        // it has just handled.
        currentOnEvent(SettingsEvent.MarkEffectAsConsumed)
    }
}

/**
 * The switch only shows the current permission state; toggling it never changes `enabled`
 * directly. The row updates only after the user changes the permission in system settings and the
 * new status flows back in.
 */
@Composable
private fun NotificationSwitchItem(
    enabled: Boolean,
) {
    // Local flag, kept across recompositions, for the confirmation dialog shown before sending the
    // user to notification settings.
    var showDialog by remember { mutableStateOf(false) }
    val context = LocalContext.current

    if (showDialog) {
        CosmicDialog(
            title = stringResource(R.string.notifications_dialog_title),
            message = stringResource(R.string.open_settings_dialog_description),
            confirmText = stringResource(R.string.go_to_settings),
            onDismiss = { showDialog = false },
            onCancel = { showDialog = false },
            onConfirm = {
                showDialog = false
                context.openNotificationSettings()
            }
        )
    }

    // Switching off asks for confirmation first; switching on opens the system settings directly.
    SwitchRow(
        title = stringResource(R.string.notifications_title),
        subtitle = stringResource(R.string.notifications_description),
        checked = enabled,
        onToggled = { checked ->
            if (!checked) showDialog = true else context.openNotificationSettings()
        },
        tag = "switch_tag"
    )
}

/**
 * Lays out the settings column and routes each control to the callbacks given by the caller. It
 * holds no state of its own apart from scroll position.
 */
@Composable
private fun ScreenContent(
    uiState: SettingsUiState,
    notificationsEnabled: Boolean,
    onEvent: (SettingsEvent) -> Unit,
    onUsageAccessOnClick: () -> Unit,
    onUsageAccessOffClick: () -> Unit,
    onDeleteClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.background(MaterialTheme.colors.background)
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Turning usage access on launches the system screen right away. Turning it off goes
            // through the caller's confirmation dialog, because the app can only send the user to
            // system settings.
            SwitchRow(
                title = stringResource(R.string.usage_access_title),
                subtitle = stringResource(R.string.usage_access_description),
                checked = uiState.isUsageAccessEnabled,
                onToggled = { enabled ->
                    if (!enabled) onUsageAccessOffClick() else onUsageAccessOnClick()
                },
                tag = "switch_tag"
            )
            // No activity is available in inspection mode (previews).
            val activity: Activity? = if (LocalInspectionMode.current) null else LocalCurrentActivity.current

            Spacer(Modifier.height(16.dp))

            // Theme changes are sent to the view model and then the activity is recreated so the
            // new theme applies. In previews `activity` is null and the recreate is skipped.
            DeviceThemeContainer(
                deviceThemeMode = uiState.deviceThemeMode,
                modifier = Modifier.testTag("theme_toggle_tag"),
                isAutomatic = uiState.isAutoThemingEnabled,
                onThemeSelected = { theme ->
                    onEvent(SettingsEvent.ThemeSelected(theme))
                    activity?.recreate()
                },
                onAutomaticToggled = { auto ->
                    onEvent(SettingsEvent.AutomaticThemingToggled(auto))
                    activity?.recreate()
                },
                lightTestTag = "theme_light",
                darkTestTag = "theme_dark",
                automaticTestTag = "switch_tag",
                themeItemTestTag = "themes_radio_btn"
            )

            // Notification settings are shown only while usage access is granted.
            if (uiState.isUsageAccessEnabled) {
                Spacer(Modifier.height(16.dp))

                NotificationSwitchItem(
                    enabled = notificationsEnabled,
                )
            }

            Spacer(Modifier.height(32.dp))

            // While the delete request is running, a spinner takes the place of the delete link,
            // so it cannot be tapped again.
            if (uiState.loadingState == LoadingState.LOADING_DELETE_ACC) {
                CircularProgressIndicator()
            } else {
                Text(
                    text = stringResource(R.string.delete_account),
                    modifier = Modifier
                        .clickable(
                            onClick = trackedClick(
                                targetName = "Delete Account Clicked",
                                onClick = onDeleteClick
                            )
                        ),
                    style = MaterialTheme.typography.subtitle1.copy(
                        color = MaterialTheme.colors.primary,
                        textDecoration = TextDecoration.Underline
                    )
                )
            }

            Spacer(Modifier.height(24.dp))

            // Build version string taken from the UI state.
            Text(
                text = uiState.appVersionName,
                style = MaterialTheme.typography.caption.copy(color = MaterialTheme.colors.onSurface)
            )
        }
    }
}

/**
 * Stateless screen that can be driven with any `uiState`. It owns the delete and usage-access
 * dialog flags and the launcher for the system usage-access screen.
 */
@Composable
fun SettingsScreen(
    uiState: SettingsUiState,
    notificationsEnabled: Boolean,
    onEvent: (SettingsEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Whatever result the usage-access screen returns, `UsageAccessPermissionChanged` is sent so
    // the view model re-reads the permission.
    val usageAccessLauncher = rememberLauncherForActivityResult(UsageAccessContract(uiState.applicationId)) {
        onEvent(SettingsEvent.UsageAccessPermissionChanged)
    }

    var showDeleteDialog by remember { mutableStateOf(false) }
    var showUsageAccessDialog by remember { mutableStateOf(false) }

    if (showDeleteDialog) {
        // Account deletion starts only after the user confirms. Dismiss and cancel just close the
        // dialog.
        CosmicDialog(
            title = stringResource(R.string.delete_account_dialog_title),
            message = stringResource(R.string.delete_account_dialog_description),
            confirmText = stringResource(R.string.delete_account),
            onDismiss = { showDeleteDialog = false },
            onCancel = {
                showDeleteDialog = false
            },
            onConfirm = {
                showDeleteDialog = false
                onEvent(SettingsEvent.DeleteAccount)
            }
        )
    }

    if (showUsageAccessDialog) {
        // Confirming opens the same system usage-access screen as the on switch, where the user
        // can revoke access.
        CosmicDialog(
            title = stringResource(R.string.usage_access_dialog_title),
            message = stringResource(R.string.open_settings_dialog_description),
            confirmText = stringResource(R.string.go_to_settings),
            onDismiss = { showUsageAccessDialog = false },
            onCancel = {
                showUsageAccessDialog = false
            },
            onConfirm = {
                showUsageAccessDialog = false
                usageAccessLauncher.launch(Unit)
            }
        )
    }

    ScreenContent(
        uiState = uiState,
        notificationsEnabled = notificationsEnabled,
        onEvent = onEvent,
        onUsageAccessOnClick = { usageAccessLauncher.launch(Unit) },
        onUsageAccessOffClick = { showUsageAccessDialog = true },
        onDeleteClick = { showDeleteDialog = true },
        modifier = modifier
    )
}

/**
 * Stateful entry point. It wires the Hilt view model, the notification permission state and the
 * tracking-service manager into the stateless screen and the effect handler.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun SettingsScreen(
    appTrackingServiceManager: AppTrackingServiceManager = LocalAppTrackingServiceManager.current,
    context: Context = LocalContext.current,
    onLogOut: () -> Unit
) {
    val viewModel: SettingsViewModel = hiltViewModel()
    val uiState by viewModel.stateFlow.collectAsStateWithLifecycle()

    // `POST_NOTIFICATIONS` exists only from API 33 (TIRAMISU). On older releases the state of the
    // INTERNET permission is read instead, and that value drives `notificationsEnabled`.
    val notificationsPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        rememberPermissionState(permission = Manifest.permission.POST_NOTIFICATIONS)
    } else {
        rememberPermissionState(permission = Manifest.permission.INTERNET)
    }

    // Keyed on the view model, so the collector restarts only if a different view model instance
    // is returned. `snapshotFlow` emits the current status at once, so the view model learns the
    // starting state, then emits on each change. `distinctUntilChanged` drops repeats, for example
    // granted followed by granted.
    LaunchedEffect(viewModel) {
        snapshotFlow { notificationsPermission.status }
            .distinctUntilChanged()
            .collectLatest { status ->
                viewModel.onEvent(SettingsEvent.NotificationPermissionChanged(status.isGranted))
            }
    }

    // Reads the permission status directly so the switch redraws as soon as the status changes,
    // independently of the event sent to the view model.
    SettingsScreen(
        uiState = uiState,
        notificationsEnabled = notificationsPermission.status.isGranted,
        onEvent = { event -> viewModel.onEvent(event) }
    )

    // The logout callback runs the caller's `onLogOut` first and then shows a long toast that the
    // account was deleted. Tracking-service effects go straight to
    // `AppTrackingServiceManager.toggleAppTrackingService` with the requested start flag.
    EffectHandler(
        effects = viewModel.effects,
        onEvent = { event -> viewModel.onEvent(event) },
        onLogOut = {
            onLogOut()
            Toast.makeText(context, R.string.account_deleted, Toast.LENGTH_LONG).show()
        },
        onToggleTrackingService = appTrackingServiceManager::toggleAppTrackingService
    )
}
