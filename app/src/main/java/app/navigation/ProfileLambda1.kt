/*
 * Calls profileScreen with no arguments as ComposableScope content; the entry parameter is not
 * read.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import profile.profileScreen
import scope.ComposableScope

internal object ProfileLambda1 {
    @Composable
    operator fun ComposableScope.invoke(entry: NavBackStackEntry) {
        profileScreen()
    }
}
