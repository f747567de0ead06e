/*
 * Renders AvatarScreen with no arguments, with invoke declared on AnimatedContentScope rather than
 * ComposableScope; the entry goes unread.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.model.AvatarScreen

internal object ProfileLambda2 {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        AvatarScreen()
    }
}
