package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute
import app.navigation2.CampaignsMainDiscoveryRoute
import app.navigation2.CampaignsRoute
import app.navigation2.DebugCampaignsMainDiscoveryRoute
import app.navigation2.FtueRoute
import app.navigation2.MyGamesRoute
import app.navigation2.enterBackTransition
import app.navigation2.exitBackTransition
import app.navigation2.forwardEnterTransition
import app.navigation2.forwardExitTransition
import app.navigation2.returnEnterTransition
import ftue.FtueScreen

internal fun NavGraphBuilder.addFtueRoute() {
    composable<CampaignsRoute>(
        enterTransition = { forwardEnterTransition() },
        popEnterTransition = { returnEnterTransition() },
        popExitTransition = { forwardExitTransition() }
    ) {}
}

internal fun NavGraphBuilder.addCampaignDeepLinkRoutes() {
    // This uses the same two base paths as CampaignDetailsRoute. navDeepLink builds the rest of
    // each pattern from this route's own properties, and only that part tells the two apart.
    composable<CampaignsMainDiscoveryRoute>(
        deepLinks = listOf(
            navDeepLink<CampaignsMainDiscoveryRoute>(basePath = "sampleapp://campaigns"),
            navDeepLink<CampaignsMainDiscoveryRoute>(basePath = "https://app.sampleapp.example/campaigns")
        ),
        enterTransition = { enterBackTransition() },
        popExitTransition = { exitBackTransition() },
        content = { CampaignsComposables.CampaignsMainDiscoveryScreen() }
    )
}

internal fun NavGraphBuilder.addCampaignsRoute() {
    composable<DebugCampaignsMainDiscoveryRoute>(
        deepLinks = emptyList(),
        enterTransition = { forwardEnterTransition() },
        popExitTransition = { forwardExitTransition() },
        content = { CampaignsComposables.DebugCampaignsMainDiscoveryScreen() }
    )
}

/**
 * onSkip may be null, and it is passed to FtueScreen unchanged.
 */
internal fun NavGraphBuilder.addFtueDialog(
    onCampaignClicked: ComposableContent,
    onDismiss: () -> Unit,
    onSkip: (() -> Unit)?,
) {
    dialog<FtueRoute>(
        deepLinks = emptyList(),
        content = { backStackEntry ->
            val route = backStackEntry.toRoute<FtueRoute>()
            FtueScreen(
                onCampaignClicked = onCampaignClicked,
                onDismiss = onDismiss,
                userIsNew = route.isNewUser,
                onSkip = onSkip
            )
        }
    )
}

internal fun NavGraphBuilder.addProgressRoute() {
    composable<MyGamesRoute>(
        deepLinks = emptyList(),
        enterTransition = { forwardEnterTransition() },
        popExitTransition = { forwardExitTransition() },
        content = { CampaignsComposables.MyGamesRouteScreen() }
    )
}
