/*
 * Renders SignInScreen with no arguments as AnimatedContentScope content; the navigation entry it
 * receives is never read.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentScope
import app.signin.SignInScreen

internal object LoginLambda1 {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        SignInScreen()
    }
}
