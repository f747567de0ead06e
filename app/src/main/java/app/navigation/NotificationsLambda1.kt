/*
 * Renders NotificationsScreen with no arguments as ComposableScope content, leaving the received
 * back stack entry unread.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import notifications3.NotificationsScreen
import scope.ComposableScope

internal object NotificationsLambda1 {
    @Composable
    operator fun ComposableScope.invoke(entry: NavBackStackEntry) {
        NotificationsScreen()
    }
}
