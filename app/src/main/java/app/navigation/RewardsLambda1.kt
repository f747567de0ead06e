/*
 * Renders RewardsScreen with no arguments as ComposableScope content; the back stack entry is
 * unused.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import rewards.RewardsScreen
import scope.ComposableScope

internal object RewardsLambda1 {
    @Composable
    operator fun ComposableScope.invoke(entry: NavBackStackEntry) {
        RewardsScreen()
    }
}
