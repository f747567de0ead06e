/*
 * Renders CampaignMainDiscoveryRoute as the content for a ComposableScope destination; the back
 * stack entry is accepted but not read.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import discovery.CampaignMainDiscoveryRoute
import scope.ComposableScope

internal object CampaignsLambda1 {
    @Composable
    operator fun ComposableScope.invoke(entry: NavBackStackEntry) {
        CampaignMainDiscoveryRoute()
    }
}
