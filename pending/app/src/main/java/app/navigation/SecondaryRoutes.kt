package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.navigation2.HomeRoute
import app.navigation2.MyRewardsRoute
import app.navigation2.RewardsScreenRoute
import app.navigation2.defaultEnterTransition
import app.navigation2.defaultExitTransition
import app.navigation2.slideInNavigation
import app.navigation2.slideInPopNavigation
import app.navigation2.slideOutExitNavigation
import app.navigation2.slideOutNavigation

fun NavGraphBuilder.addHomeRoute() {
    // Only route here with an exitTransition, used when another screen is pushed over Home.
    composable<HomeRoute>(
        enterTransition = { slideInNavigation() },
        exitTransition = { slideOutExitNavigation() },
        popEnterTransition = { slideInPopNavigation() },
        popExitTransition = { slideOutNavigation() },
    ) { }
}

fun NavGraphBuilder.addSecondaryRoutes() {
    // Same transition set as the Avatar and Settings routes.
    composable<MyRewardsRoute>(
        enterTransition = { slideInNavigation() },
        popEnterTransition = { slideInNavigation() },
        popExitTransition = { slideOutNavigation() },
    ) { }
}

fun NavGraphBuilder.addSupportRoute() {
    // Push and pop both enter with defaultEnterTransition, so the screen animates in the same way.
    composable<RewardsScreenRoute>(
        enterTransition = { defaultEnterTransition() },
        popEnterTransition = { defaultEnterTransition() },
        popExitTransition = { defaultExitTransition() },
    ) { }
}
