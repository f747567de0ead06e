package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import scope.ComposableScope
import app.signin.SignInScreen

/**
 * Member extension on ComposableScope, reachable only inside with(LoginLambda1).
 */
internal object LoginLambda1 {
    @Composable
    operator fun ComposableScope.invoke(entry: NavBackStackEntry) {
        SignInScreen()
    }
}
