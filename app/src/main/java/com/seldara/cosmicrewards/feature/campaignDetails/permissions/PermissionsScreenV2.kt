/*
 * Shows a permissions request screen: a list of permissions taken from view-model state, plus
 * buttons to earn more or earn less. It also turns the model's one-off effects into system
 * permission screens or navigation callbacks. PermissionsScreenV2 collects the state and derives a
 * window height class, which PermissionsContent and its padding helpers use to choose spacing.
 * Clicks and activity results go back to the model as UiEvents through processEvent, and
 * EffectHandler handles the Effects the model emits. Each resume sends three events so the model
 * can refresh permission status. Each pause or dispose sends a single dismissal event with
 * fromResume false.
 */
package com.seldara.cosmicrewards.feature.campaignDetails.permissions

import analytics.rememberTrackedClick
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.launch
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.design.component.CircularCheck
import app.design.component.CosmicButton
import app.design.component.CosmicSecondaryButton
import app.designsystem.utils.WindowHeightSizeClass
import app.designsystem.utils.WindowSizeClass
import app.ui.theme.backgroundColor
import app.ui.theme.descriptionStyle
import app.ui.util.openNotificationSettings
import app.mvi.OverlayPermissionContract
import app.mvi.UiEffectHandler
import app.mvi.UsageAccessFlaggedContract
import event.EventHandler
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow
import local.LocalEventHandler
import local.LocalWindowSizeClass
import permission.PermissionStatus
import app.permissions.PermissionType
import permission.PermissionsUiState
import resources.R

/**
 * Collects the model's effect flow while this composable is in composition and maps each effect to
 * one side action. Both launchers are registered during composition, so they already exist when a
 * Launch effect arrives. When UiEffectHandler disposes, the model receives EffectHandlerDisposed.
 */
@Composable
private fun EffectHandler(
    effects: Flow<PermissionsUiContract.Effect>,
    packageName: String,
    onEvent: (PermissionsUiContract.UiEvent) -> Unit,
    onAllPermissionsGranted: () -> Unit,
    onPermissionsOptOut: () -> Unit,
    eventHandler: EventHandler = LocalEventHandler.current,
) {
    val context = LocalContext.current

    // Both launchers are created on every pass, whichever effect comes later, and their result
    // callbacks send events back through onEvent.
    val usagePermissionLauncher = rememberUsagePermissionLauncher(packageName, onEvent)
    val overlayPermissionLauncher = rememberOverlayPermissionLauncher(packageName, onEvent)

    // The dispose callback runs later than the composition that created it, so it reads the newest
    // onEvent through this state instead of capturing the first lambda.
    val rememberedEvent by rememberUpdatedState(newValue = onEvent)
    UiEffectHandler(
        effects = effects,
        onEffect = { effect ->
            when (effect) {
                is PermissionsUiContract.Effect.Launch -> {
                    // USAGE and OVERLAY_V2 share the usage-access launcher, and only OVERLAY uses
                    // the overlay contract. NOTIFICATIONS opens settings through a helper rather
                    // than a result launcher, so no result callback follows that branch.
                    when (effect.type) {
                        PermissionType.USAGE,
                        PermissionType.OVERLAY_V2,
                        -> usagePermissionLauncher.launch()
                        PermissionType.OVERLAY -> overlayPermissionLauncher.launch()
                        PermissionType.NOTIFICATIONS -> openNotificationSettings(context = context)
                    }
                }
                is PermissionsUiContract.Effect.Resume -> {
                    eventHandler.Resume()
                }
                // AllGranted and OptOut are matched as single objects and pass control to the
                // caller's callbacks.
                PermissionsUiContract.Effect.AllGranted -> onAllPermissionsGranted()
                PermissionsUiContract.Effect.OptOut -> onPermissionsOptOut()
            }
        },
        onDispose = { rememberedEvent(PermissionsUiContract.UiEvent.EffectHandlerDisposed) },
    )
}

/**
 * A centered row with the stardust icon beside its label. PermissionsContent places it above the
 * buttons, and only when state.showStardust is true.
 */
@Composable
private fun StardustEarned(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_stardust),
            contentDescription = null,
            modifier = Modifier.size(width = 25.dp, height = 32.dp),
        )
        Text(
            text = stringResource(R.string.stardust_earned),
            modifier = Modifier.padding(start = 8.dp, bottom = 4.dp),
            style = MaterialTheme.typography.labelLarge.copy(color = MaterialTheme.colorScheme.primary),
        )
    }
}

/**
 * Draws one permission row: an icon slot followed by the uppercased description. The icon comes
 * from titleRes, which is used as a drawable id. When isLast is true, the icon is replaced by a
 * CircularCheck pushed down 2dp.
 */
@Composable
private fun PermissionItem(
    titleRes: Int,
    descriptionRes: Int,
    modifier: Modifier = Modifier,
    isLast: Boolean = false,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (isLast) {
            CircularCheck(modifier = Modifier.padding(top = 2.dp))
        } else {
            Image(
                painter = painterResource(id = titleRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
        }
        Column(
            modifier = Modifier.padding(start = 24.dp),
        ) {
            Text(
                text = stringResource(descriptionRes).uppercase(),
                style = MaterialTheme.typography.titleMedium.copy(color = Color.White),
            )
        }
    }
}

@Composable
private fun PermissionItems(
    permissions: ImmutableList<PermissionStatus>,
    size: WindowHeightSizeClass,
    modifier: Modifier = Modifier,
) {
    // Smaller height classes get tighter spacing between the items.
    val gapSize =
        remember(size) {
            // For example, Small gives 20dp and Medium falls to the else branch for 24dp. Keying
            // remember on size means the value is recomputed only when the class changes.
            when (size) {
                WindowHeightSizeClass.Compact,
                WindowHeightSizeClass.Narrow,
                WindowHeightSizeClass.Small,
                -> 20.dp
                else -> 24.dp
            }
        }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(gapSize),
    ) {
        // Rows follow the list order in state. Whether a row shows the check comes from that
        // entry's own isLast flag, not from its position.
        permissions.forEach {
            PermissionItem(
                titleRes = it.type.iconRes,
                descriptionRes = it.type.descriptionRes,
                isLast = it.isLast,
            )
        }
    }
}

/**
 * Stacks, from top to bottom: the gift card image, title, subtitle, description, permission list,
 * a flexible spacer, the optional stardust row, the two buttons and a fixed 32dp bottom gap. Every
 * spacing value is chosen from the height class passed in.
 */
@Composable
private fun PermissionsContent(
    state: PermissionsUiState,
    size: WindowHeightSizeClass,
    modifier: Modifier = Modifier,
    onEvent: (PermissionsUiContract.UiEvent) -> Unit,
) {
    Column(
        modifier = modifier
            .background(color = MaterialTheme.colorScheme.backgroundColor)
            .padding(horizontal = 16.dp),
    ) {
        // One value is used for both the start and end padding, so the image stays horizontally
        // centered.
        val imageHorizontalPadding = rememberGiftCardImageHorizontalPadding(size)
        Image(
            painter = painterResource(id = R.drawable.img_gift_card),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = imageHorizontalPadding,
                    top = rememberGiftCardImageTopPadding(size),
                    end = imageHorizontalPadding,
                ),
            contentScale = ContentScale.FillWidth,
        )

        val titleTopPadding =
            remember(size) {
                // Compact removes the gap above the title entirely. Narrow and Small use 35dp, and
                // any other class gets 50dp.
                when (size) {
                    WindowHeightSizeClass.Compact -> 0.dp
                    WindowHeightSizeClass.Narrow,
                    WindowHeightSizeClass.Small,
                    -> 35.dp
                    else -> 50.dp
                }
            }
        Text(
            text = stringResource(R.string.permissions_title).uppercase(),
            modifier = Modifier
                .padding(top = titleTopPadding)
                .fillMaxWidth(),
            style = MaterialTheme.typography.titleMedium.copy(color = Color(0xFFFFC31B)),
        )
        // The subtitle and description sit 4dp apart, so the three text blocks read as one group.
        Text(
            text = stringResource(R.string.permissions_subtitle),
            modifier = Modifier
                .padding(top = 4.dp)
                .fillMaxWidth(),
            style = MaterialTheme.typography.bodyLarge.copy(color = Color.White),
        )
        Text(
            text = stringResource(R.string.permissions_description),
            modifier = Modifier
                .padding(top = 4.dp)
                .fillMaxWidth(),
            style = MaterialTheme.typography.descriptionStyle.copy(color = Color.White),
        )

        val itemsTopPadding =
            remember(size) {
                // The same three short classes as the item gap get 24dp above the list, and all
                // others get 32dp.
                when (size) {
                    WindowHeightSizeClass.Compact,
                    WindowHeightSizeClass.Narrow,
                    WindowHeightSizeClass.Small,
                    -> 24.dp
                    else -> 32.dp
                }
            }
        PermissionItems(
            permissions = state.permissions,
            size = size,
            modifier = Modifier.padding(top = itemsTopPadding),
        )

        // Weight 1f gives this spacer all leftover height, so the stardust row and the buttons sit
        // at the bottom of the column.
        Spacer(modifier = Modifier.weight(1f))

        // The stardust row takes space only when state.showStardust is true, and the buttons move
        // up by its height when it appears.
        if (state.showStardust) {
            StardustEarned(modifier = Modifier.padding(bottom = 12.dp))
        }

        CosmicSecondaryButton(
            text = stringResource(R.string.earn_less),
            onClick = rememberTrackedClick("Earn Less Btn Clicked") {
                onEvent(PermissionsUiContract.UiEvent.EarnLessClicked)
            },
        )

        CosmicButton(
            text = stringResource(R.string.earn_more),
            onClick = rememberTrackedClick("Earn More Btn Clicked") {
                onEvent(PermissionsUiContract.UiEvent.EarnMoreClicked)
            },
            modifier = Modifier.padding(top = 12.dp),
        )

        Spacer(modifier = Modifier.height(32.dp))
    }
}

/**
 * Horizontal padding for the gift card by height class. Narrow gets 55dp, less than Compact's
 * 90dp, and any class not listed falls back to 50dp. For example, Large gives 130dp on each side,
 * so the image is 260dp narrower than the padded column.
 */
@Composable
private fun rememberGiftCardImageHorizontalPadding(size: WindowHeightSizeClass): Dp =
    remember(size) {
        when (size) {
            WindowHeightSizeClass.Compact -> 90.dp
            WindowHeightSizeClass.Small -> 100.dp
            WindowHeightSizeClass.Narrow -> 55.dp
            WindowHeightSizeClass.Medium -> 120.dp
            WindowHeightSizeClass.Large -> 130.dp
            WindowHeightSizeClass.ExtraLarge -> 150.dp
            else -> 50.dp
        }
    }

/**
 * Compact gets 12dp, Small and Narrow get 24dp, and any other class gets 32dp above the image.
 */
@Composable
private fun rememberGiftCardImageTopPadding(size: WindowHeightSizeClass): Dp =
    remember(size) {
        when (size) {
            WindowHeightSizeClass.Compact -> 12.dp
            WindowHeightSizeClass.Small,
            WindowHeightSizeClass.Narrow,
            -> 24.dp
            else -> 32.dp
        }
    }

// The permission state is re-checked once the user comes back from the system settings screen.
@Composable
private fun rememberUsagePermissionLauncher(
    packageName: String,
    onEvent: (PermissionsUiContract.UiEvent) -> Unit,
): ManagedActivityResultLauncher<Unit, Boolean> =
    rememberLauncherForActivityResult(UsageAccessFlaggedContract(packageName)) {
        // The Boolean result is ignored. Any return from the usage-access screen sends
        // OverlayResumed, so the model refreshes regardless of what the contract reports.
        onEvent(PermissionsUiContract.UiEvent.OverlayResumed)
    }

/**
 * Wraps the overlay contract for the package. PermissionsScreenV2 also sends OverlayResumed on
 * every resume, so the model may get it twice after a return.
 */
@Composable
private fun rememberOverlayPermissionLauncher(
    packageName: String,
    onEvent: (PermissionsUiContract.UiEvent) -> Unit,
): ManagedActivityResultLauncher<Unit, Boolean> =
    rememberLauncherForActivityResult(OverlayPermissionContract(packageName)) {
        // As with the usage launcher, the result value is not read and the same refresh event is
        // sent.
        onEvent(PermissionsUiContract.UiEvent.OverlayResumed)
    }

/**
 * The public entry point: callers supply the two navigation callbacks. By default the model comes
 * from Hilt and the window size class from a composition local.
 */
@Composable
fun PermissionsScreenV2(
    onAllPermissionsGranted: () -> Unit,
    onPermissionsOptOut: () -> Unit,
    modifier: Modifier = Modifier,
    model: PermissionsViewModel = hiltViewModel(),
    size: WindowSizeClass = LocalWindowSizeClass.current,
) {
    val uiState by model.state.collectAsStateWithLifecycle()
    // The height class is derived once for each size value and passed down to all spacing
    // decisions.
    val heightSizeClass = remember(size) { size.heightSizeClass() }

    PermissionsContent(
        state = uiState,
        size = heightSizeClass,
        onEvent = model::processEvent,
    )

    EffectHandler(
        effects = model.uiEffects,
        packageName = uiState.packageName,
        onEvent = model::processEvent,
        onAllPermissionsGranted = onAllPermissionsGranted,
        onPermissionsOptOut = onPermissionsOptOut,
    )

    // Keyed on model, so the effect restarts only when a different model instance is supplied. On
    // each resume it sends, in order, the dismissal with fromResume true, then OverlayResumed,
    // then UsageResumed.
    LifecycleResumeEffect(model) {
        model.processEvent(PermissionsUiContract.UiEvent.UsageAccessDialogDismissed(fromResume = true))
        model.processEvent(event = PermissionsUiContract.UiEvent.OverlayResumed)
        model.processEvent(event = PermissionsUiContract.UiEvent.UsageResumed)

        // On pause, or when the screen leaves composition, the dismissal is sent with fromResume
        // false, so each resume is matched by one such call.
        onPauseOrDispose {
            model.processEvent(
                event = PermissionsUiContract.UiEvent.UsageAccessDialogDismissed(
                    fromResume = false,
                ),
            )
        }
    }
}
