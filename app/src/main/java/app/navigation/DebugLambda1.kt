/*
 * Renders DebugScreen with no arguments for a ComposableScope destination; the back stack entry is
 * not read.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import debug.DebugScreen
import scope.ComposableScope

internal object DebugLambda1 {
    @Composable
    operator fun ComposableScope.invoke(entry: NavBackStackEntry) {
        DebugScreen()
    }
}
