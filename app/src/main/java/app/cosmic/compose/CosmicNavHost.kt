/*
 * Builds the app's navigation graph inside a NavHost driven by the controller taken from
 * LocalNavController, registering route groups through builder extension functions and installer
 * objects. Screen and dialog callbacks are turned into UiEvent values and passed to onEvent. Some
 * callbacks also pop or push on the controller directly before or instead of reporting. A
 * lifecycle-aware collection of the back stack flow drives an effect that reports the destination
 * whenever the current entry changes.
 */
package app.cosmic.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import app.errors.ErrorCode.HARD_UPDATE
import app.extras.ExtraRoutes
import app.locals.LocalNavController
import app.navigation.addAccountRoute
import app.navigation.addAvatarRoute
import app.navigation.addComposableRoute
import app.navigation.addEarningsRoute
import app.navigation.addHomeRoute
import app.navigation.addLogOutRoute
import app.navigation.addPlaceholderRoute
import app.navigation.addProfileRoute
import app.navigation.addSecondaryRoutes
import app.navigation.addSettingsRoute
import app.navigation.addSupportRoute
import app.navigation.DialogRoutes
import app.navigation.NavGraphInstaller
import app.navigation.addCampaignDeepLinkRoutes
import app.navigation.addCampaignDetailsGraph
import app.navigation.addCampaignListGraph
import app.navigation.addCampaignStoreRoute
import app.navigation.addCampaignsRoute
import app.navigation.addFtueDialog
import app.navigation.addFtueRoute
import app.navigation.addProgressRoute
import app.navigation2.CampaignDetailsRoute
import app.navigation2.CosmicRoute
import app.navigation2.navigateSafely
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.RequestCode

/**
 * NavHost expects startDestination to match one of the destinations registered in the builder
 * below.
 */
@Composable
fun CosmicNavHost(
    startDestination: CosmicRoute,
    modifier: Modifier = Modifier,
    onEvent: (UiEvent) -> Unit,
) {
    // Read from a composition local, so an ancestor must provide the controller; the same instance
    // is used for the NavHost, the back stack flow and the callbacks that pop or navigate.
    val navController = LocalNavController.current
    // Callbacks registered in the graph builder and the effect below read this, so they always
    // reach the latest onEvent.
    val currentOnEvent by rememberUpdatedState(onEvent)

    // Starts as null before any entry is emitted; the effect skips null, so no event fires for it.
    val currentNavController by navController.currentBackStackEntryFlow.collectAsStateWithLifecycle(
        initialValue = null,
    )
    // Keyed on the entry, so this reruns and reports the destination on every back stack change.
    LaunchedEffect(currentNavController) {
        // Only the entry's destination is reported, not its arguments, so listeners can tell which
        // screen is shown but not with which parameters.
        currentNavController
            ?.destination
            ?.let { destination ->
                currentOnEvent.invoke(
                    UiEvent.CurrentBackStackEntryChanged(destination),
                )
            }
    }
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
    ) {
        addCampaignDeepLinkRoutes()
        addFtueRoute()
        // Choosing a campaign pops the FTUE dialog first, so campaign details replaces the dialog
        // instead of opening above it. The primary button also pops before reporting
        // OnFtueDismiss, while the secondary button only reports and leaves the dialog on the
        // stack.
        addFtueDialog(
            navigateToCampaign = { campaignId, packageName, isFtueFlow ->
                navController.popBackStack()
                navController.navigateSafely(
                    CampaignDetailsRoute(campaignId, packageName, isFtueFlow = isFtueFlow),
                )
            },
            onPrimaryButtonClick = {
                navController.popBackStack()
                currentOnEvent.invoke(UiEvent.OnFtueDismiss)
            },
            onSecondaryButtonClick = {
                currentOnEvent.invoke(UiEvent.OnFtueErrorToLaunchStore)
            },
        )
        addCampaignsRoute()
        addProgressRoute()
        // The boolean from the details graph is forwarded unchanged as isVisible, so the toolbar
        // is shown or hidden by whoever handles onEvent.
        addCampaignDetailsGraph(
            setToolbarVisibility = {
                currentOnEvent.invoke(
                    UiEvent.SetToolbarVisibility(
                        isVisible = it,
                    ),
                )
            },
        )
        addCampaignListGraph()
        addCampaignStoreRoute()
        // Play Store launch is reported as a primary click with the fixed HARD_UPDATE code, so one
        // handler serves both dialog kinds.
        DialogRoutes.addHardUpdateRoute(
            navGraphBuilder = this,
            launchPlayStore = {
                currentOnEvent.invoke(
                    UiEvent.DialogButtonClick.OnPrimaryButtonClick(
                        requestCode = RequestCode(
                            HARD_UPDATE.code,
                        ),
                    ),
                )
            },
        )
        // Positive and negative clicks only report events tagged with the dialog's request code
        // and leave the dialog on the stack. Only dismiss pops, and it ignores the request code.
        DialogRoutes.addRequestCodeDialog(
            navGraphBuilder = this,
            onPositiveClick = { requestCode ->
                currentOnEvent.invoke(
                    UiEvent.DialogButtonClick.OnPrimaryButtonClick(
                        requestCode = requestCode,
                    ),
                )
            },
            onNegativeClick = { requestCode ->
                currentOnEvent.invoke(
                    UiEvent.DialogButtonClick.OnSecondaryButtonClick(
                        requestCode = requestCode,
                    ),
                )
            },
            onDismiss = { requestCode ->
                navController.popBackStack()
            },
        )
        addPlaceholderRoute()
        addAccountRoute()
        addComposableRoute()
        addProfileRoute()
        addAvatarRoute()
        addEarningsRoute()
        addSupportRoute()
        addHomeRoute()
        addSecondaryRoutes()
        // Settings and the logout route send the same LogOut event.
        addSettingsRoute {
            currentOnEvent.invoke(UiEvent.LogOut)
        }
        addLogOutRoute {
            currentOnEvent.invoke(UiEvent.LogOut)
        }
        // installNavGraph is an extension on the graph builder declared in NavGraphInstaller, so
        // with brings that scope in and calls it on this builder.
        with(NavGraphInstaller) { installNavGraph() }
        // Both ExtraRoutes calls take the builder explicitly and run after every other
        // registration in this block.
        ExtraRoutes.addExtraRoutes(this)
        ExtraRoutes.addExtraDestinations(this)
    }
}
