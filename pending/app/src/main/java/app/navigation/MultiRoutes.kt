package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import app.navigation2.AvatarRoute
import app.navigation2.EarningsRoute
import app.navigation2.ProfileRoute
import app.navigation2.defaultEnterTransition
import app.navigation2.defaultExitTransition
import app.navigation2.slideInNavigation
import app.navigation2.slideInPopNavigation
import app.navigation2.slideOutNavigation

fun NavGraphBuilder.addAvatarRoute() {
    // exitTransition is unset here too, so forward exits use the NavHost default.
    composable<AvatarRoute>(
        enterTransition = { slideInNavigation() },
        popEnterTransition = { slideInNavigation() },
        popExitTransition = { slideOutNavigation() },
    ) { }
}

fun NavGraphBuilder.addEarningsRoute() {
    // Unlike Avatar, coming back here uses slideInPopNavigation instead of slideInNavigation.
    composable<EarningsRoute>(
        enterTransition = { slideInNavigation() },
        popEnterTransition = { slideInPopNavigation() },
        popExitTransition = { slideOutNavigation() },
    ) { }
}

fun NavGraphBuilder.addProfileRoute() {
    composable<ProfileRoute>(
        deepLinks = listOf(navDeepLink<ProfileRoute>(basePath = "https://app.example/profile")),
        enterTransition = { defaultEnterTransition() },
        popEnterTransition = { defaultEnterTransition() },
        popExitTransition = { defaultExitTransition() },
    ) { }
}
