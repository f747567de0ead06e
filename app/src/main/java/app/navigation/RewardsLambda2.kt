/*
 * Calls giftCardDetailsScreen with no arguments as ComposableScope content, so nothing from the
 * entry reaches it.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import giftcard.giftCardDetailsScreen
import scope.ComposableScope

internal object RewardsLambda2 {
    @Composable
    operator fun ComposableScope.invoke(entry: NavBackStackEntry) {
        giftCardDetailsScreen()
    }
}
