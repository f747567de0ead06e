package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.model.AvatarScreen
import scope.ComposableScope

/**
 * Shows AvatarScreen, taking entry only to fit the shared signature.
 */
internal object ProfileLambda2 {
    @Composable
    operator fun ComposableScope.invoke(entry: NavBackStackEntry) {
        AvatarScreen()
    }
}
