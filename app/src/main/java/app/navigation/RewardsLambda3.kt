/*
 * Renders MyRewardsScreen with no arguments as ComposableScope content; the received navigation
 * entry is never read.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.myrewards.MyRewardsScreen
import scope.ComposableScope

internal object RewardsLambda3 {
    @Composable
    operator fun ComposableScope.invoke(entry: NavBackStackEntry) {
        MyRewardsScreen()
    }
}
