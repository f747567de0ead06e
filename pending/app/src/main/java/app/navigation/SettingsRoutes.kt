package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.navigation2.SettingsRoute
import app.navigation2.slideInNavigation
import app.navigation2.slideOutNavigation
import app.settings.SettingsScreen

fun NavGraphBuilder.addSettingsRoute(onLogOut: () -> Unit) {
    composable<SettingsRoute>(
        enterTransition = { slideInNavigation() },
        popEnterTransition = { slideInNavigation() },
        popExitTransition = { slideOutNavigation() },
    ) {
        // Log-out handling comes from the caller through onLogOut, so this route holds none
        // itself.
        SettingsScreen(onLogOut = onLogOut)
    }
}
