/*
 * Renders CampaignsByCategoryScreen with no arguments for a ComposableScope destination; the entry
 * parameter is never read.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.campaigns.category.CampaignsByCategoryScreen
import scope.ComposableScope

internal object CampaignsLambda2 {
    @Composable
    operator fun ComposableScope.invoke(entry: NavBackStackEntry) {
        CampaignsByCategoryScreen()
    }
}
