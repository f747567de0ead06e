/*
 * Registers the settings destination, which slides in from the end on push and on return, and
 * slides out to the end on pop.
 */
package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.navigation2.SettingsRoute
import app.navigation2.slideInFromEnd
import app.navigation2.slideOutToEnd
import app.settings.SettingsScreen

fun NavGraphBuilder.addSettingsRoute(onLogOut: () -> Unit) {
    composable<SettingsRoute>(
        enterTransition = { slideInFromEnd() },
        popEnterTransition = { slideInFromEnd() },
        popExitTransition = { slideOutToEnd() },
    ) {
        // The caller's onLogOut is forwarded unchanged.
        SettingsScreen(onLogOut = onLogOut)
    }
}
