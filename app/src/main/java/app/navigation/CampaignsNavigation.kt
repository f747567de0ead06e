/*
 * Registers the campaign list, discovery and games screens and the first-time-user-experience tour
 * on a navigation graph. The screen destinations take their content from CampaignsComposables. The
 * tour is registered as two dialog destinations that show the same FtueScreen with the same
 * callbacks. The host uses the three-callback overload, which forwards to the main form; it
 * carries its own JVM name because both forms erase to the same parameter types.
 */
package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navDeepLink
import app.navigation2.CampaignsMainDiscoveryRoute
import app.navigation2.CampaignsRoute
import app.navigation2.DebugCampaignsMainDiscoveryRoute
import app.navigation2.FtueRoute
import app.navigation2.MyGamesRoute
import app.navigation2.TutorialRoute
import app.navigation2.slideInFromStart
import app.navigation2.slideOutToEnd
import app.navigation2.slideInFromEnd
import app.navigation2.slideOutToStart
import ftue.FtueScreen

internal fun NavGraphBuilder.addFtueRoute() {
    composable<CampaignsRoute>(
        enterTransition = { slideInFromEnd() },
        popEnterTransition = { slideInFromStart() },
        popExitTransition = { slideOutToStart() }
    ) {}
}

internal fun NavGraphBuilder.addCampaignDeepLinkRoutes() {
    // Shares both deep-link base paths with CampaignDetailsRoute, so the arguments each route type
    // adds to the pattern decide which destination a link opens. It enters from the start edge,
    // the reverse of the other screens here.
    composable<CampaignsMainDiscoveryRoute>(
        deepLinks = listOf(
            navDeepLink<CampaignsMainDiscoveryRoute>(basePath = "sampleapp://campaigns"),
            navDeepLink<CampaignsMainDiscoveryRoute>(basePath = "https://app.sampleapp.example/campaigns")
        ),
        enterTransition = { slideInFromStart() },
        popExitTransition = { slideOutToEnd() },
        content = CampaignsComposables.`lambda-1`
    )
}

internal fun NavGraphBuilder.addCampaignsRoute() {
    composable<DebugCampaignsMainDiscoveryRoute>(
        deepLinks = emptyList(),
        enterTransition = { slideInFromEnd() },
        popExitTransition = { slideOutToStart() },
        content = CampaignsComposables.`lambda-3`
    )
}

internal fun NavGraphBuilder.addProgressRoute() {
    composable<MyGamesRoute>(
        deepLinks = emptyList(),
        enterTransition = { slideInFromEnd() },
        popExitTransition = { slideOutToStart() },
        content = CampaignsComposables.`lambda-4`
    )
}

internal fun NavGraphBuilder.addFtueDialog(
    onCampaignClicked: (String, String, Boolean) -> Unit,
    onDismiss: () -> Unit,
    onSkip: (() -> Unit)?,
) {
    // onSkip may be null and is handed to FtueScreen as onFinish without a check.
    dialog<FtueRoute>(
        deepLinks = emptyList(),
        content = {
            FtueScreen(
                onCampaignClicked = onCampaignClicked,
                onDismiss = onDismiss,
                onFinish = onSkip
            )
        }
    )
    // The drawer's Tutorial is this first-game tour.
    dialog<TutorialRoute>(content = { FtueScreen(onCampaignClicked = onCampaignClicked, onDismiss = onDismiss, onFinish = onSkip) })
}

/** The form the host calls: a campaign pick, a dismissal, and a failed store launch. */
@JvmName("addFtueDialogForHost")
internal fun NavGraphBuilder.addFtueDialog(
    navigateToCampaign: (String, String, Boolean) -> Unit,
    onPrimaryButtonClick: () -> Unit,
    onSecondaryButtonClick: () -> Unit,
) = addFtueDialog(onCampaignClicked = navigateToCampaign, onDismiss = onPrimaryButtonClick, onSkip = onSecondaryButtonClick)
