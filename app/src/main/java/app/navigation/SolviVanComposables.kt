package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentScope

/**
 * Forwards the entry to SolviVanLambda1, whose invoke needs with() to resolve.
 */
internal object SolviVanComposables {
    val `lambda-1`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        with(SolviVanLambda1) { invoke(entry) }
    }
}
