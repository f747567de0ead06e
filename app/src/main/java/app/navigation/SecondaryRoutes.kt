/*
 * Registers the home, my-rewards and support destinations with their enter and exit animations.
 * Home sets all four transitions as mirrored slides. The other two leave exitTransition unset, so
 * the NavHost default covers navigating forward from them.
 */
package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.navigation2.HomeRoute
import app.navigation2.MyRewardsRoute
import app.navigation2.RewardsScreenRoute
import app.navigation2.fadeInEnter
import app.navigation2.fadeOutExit
import app.navigation2.slideInFromEnd
import app.navigation2.slideInFromStart
import app.navigation2.slideOutToStart
import app.navigation2.slideOutToEnd

/**
 * Going forward slides in from the end and out to the start, and popping reverses both directions.
 */
fun NavGraphBuilder.addHomeRoute() {
    composable<HomeRoute>(
        enterTransition = { slideInFromEnd() },
        exitTransition = { slideOutToStart() },
        popEnterTransition = { slideInFromStart() },
        popExitTransition = { slideOutToEnd() },
    ) { }
}

fun NavGraphBuilder.addSecondaryRoutes() {
    composable<MyRewardsRoute>(
        enterTransition = { slideInFromEnd() },
        popEnterTransition = { slideInFromEnd() },
        popExitTransition = { slideOutToEnd() },
        content = RewardsComposables.`lambda-3`,
    )
}

/**
 * Popping fades this screen out, the reverse of its fade-in.
 */
fun NavGraphBuilder.addSupportRoute() {
    // Push and pop both enter with fadeInEnter, so the screen animates in the same way.
    composable<RewardsScreenRoute>(
        enterTransition = { fadeInEnter() },
        popEnterTransition = { fadeInEnter() },
        popExitTransition = { fadeOutExit() },
        content = RewardsComposables.`lambda-1`,
    )
}
