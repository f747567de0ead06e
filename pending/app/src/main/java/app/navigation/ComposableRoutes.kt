package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.navigation2.NotificationsRoute
import app.navigation2.slideInNavigation
import app.navigation2.slideOutNavigation

fun NavGraphBuilder.addComposableRoute() {
    // exitTransition is unset, so leaving forward falls back to the NavHost default.
    composable<NotificationsRoute>(
        enterTransition = { slideInNavigation() },
        popEnterTransition = { slideInNavigation() },
        popExitTransition = { slideOutNavigation() },
    ) { }
}
