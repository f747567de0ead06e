/*
 * Renders DebugCampaignsMainDiscoveryScreen with no arguments inside a ComposableScope
 * destination; the back stack entry passed in goes unused.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.campaign2.DebugCampaignsMainDiscoveryScreen
import scope.ComposableScope

internal object CampaignsLambda3 {
    @Composable
    operator fun ComposableScope.invoke(entry: NavBackStackEntry) {
        DebugCampaignsMainDiscoveryScreen()
    }
}
