/*
 * Holds one ComposableScope content lambda that passes its receiver and entry through with() to
 * NotificationsLambda1's invoke.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import scope.ComposableScope

internal object NotificationsComposables {
    val `lambda-1`: @Composable ComposableScope.(NavBackStackEntry) -> Unit = { entry ->
        with(NotificationsLambda1) { invoke(entry) }
    }
}
