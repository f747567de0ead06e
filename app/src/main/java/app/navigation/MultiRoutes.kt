/*
 * Registers three destinations on a NavGraphBuilder, each pairing transitions with a content
 * lambda from ProfileComposables. Avatar and Earnings slide in from the end edge on push, while
 * Profile fades, and only Profile can also be opened through a deep link. Each function just adds
 * its destination, so the NavHost caller decides which ones are included.
 */
package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import app.navigation2.AvatarRoute
import app.navigation2.EarningsRoute
import app.navigation2.ProfileRoute
import app.navigation2.fadeInEnter
import app.navigation2.fadeOutExit
import app.navigation2.slideInFromEnd
import app.navigation2.slideInFromStart
import app.navigation2.slideOutToEnd

fun NavGraphBuilder.addAvatarRoute() {
    // exitTransition is unset here too, so forward exits use the NavHost default.
    composable<AvatarRoute>(
        enterTransition = { slideInFromEnd() },
        popEnterTransition = { slideInFromEnd() },
        popExitTransition = { slideOutToEnd() },
        content = ProfileComposables.`lambda-2`,
    )
}

fun NavGraphBuilder.addEarningsRoute() {
    // Unlike Avatar, coming back here uses slideInFromStart instead of slideInFromEnd.
    composable<EarningsRoute>(
        enterTransition = { slideInFromEnd() },
        popEnterTransition = { slideInFromStart() },
        popExitTransition = { slideOutToEnd() },
        content = ProfileComposables.`lambda-3`,
    )
}

fun NavGraphBuilder.addProfileRoute() {
    // The deep-link pattern is built from the base path plus ProfileRoute's arguments, so a
    // matching incoming link opens this destination with those arguments filled into the route.
    composable<ProfileRoute>(
        deepLinks = listOf(navDeepLink<ProfileRoute>(basePath = "https://app.example/profile")),
        enterTransition = { fadeInEnter() },
        popEnterTransition = { fadeInEnter() },
        popExitTransition = { fadeOutExit() },
        content = ProfileComposables.`lambda-1`,
    )
}
