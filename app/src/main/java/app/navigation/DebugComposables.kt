/*
 * Holds one ComposableScope content lambda, used by NavGraphInstaller, that forwards the entry to
 * DebugLambda1's invoke via with().
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import scope.ComposableScope

internal object DebugComposables {
    val `lambda-1`: @Composable ComposableScope.(NavBackStackEntry) -> Unit = { entry ->
        with(DebugLambda1) { invoke(entry) }
    }
}
