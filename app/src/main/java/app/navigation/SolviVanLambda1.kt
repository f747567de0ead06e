package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import solvivan.SolviVanScreen
import androidx.compose.animation.AnimatedContentScope

/**
 * Shows SolviVanScreen, taking entry only to fit the shared signature.
 */
internal object SolviVanLambda1 {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        SolviVanScreen()
    }
}
