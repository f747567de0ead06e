/*
 * Registers the notifications destination with slide transitions for push, return and pop; no
 * exitTransition is set, so the NavHost default applies when navigating forward from it.
 */
package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.navigation2.NotificationsRoute
import app.navigation2.slideInFromEnd
import app.navigation2.slideOutToEnd

fun NavGraphBuilder.addComposableRoute() {
    composable<NotificationsRoute>(
        enterTransition = { slideInFromEnd() },
        popEnterTransition = { slideInFromEnd() },
        popExitTransition = { slideOutToEnd() },
        content = NotificationsComposables.`lambda-1`,
    )
}
