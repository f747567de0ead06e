/*
 * Renders UserEarningsScreen with no arguments as ComposableScope content, ignoring the back stack
 * entry passed in.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import earnings.ui.UserEarningsScreen
import scope.ComposableScope

internal object ProfileLambda3 {
    @Composable
    operator fun ComposableScope.invoke(entry: NavBackStackEntry) {
        UserEarningsScreen()
    }
}
