/*
 * Renders MyGamesScreen with no arguments inside a ComposableScope destination, ignoring the back
 * stack entry it receives.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.campaigns.mygames.MyGamesScreen
import scope.ComposableScope

internal object CampaignsLambda4 {
    @Composable
    operator fun ComposableScope.invoke(entry: NavBackStackEntry) {
        MyGamesScreen()
    }
}
