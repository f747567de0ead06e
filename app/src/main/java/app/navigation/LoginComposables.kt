/*
 * Its one lambda uses an AnimatedContentScope receiver, which it forwards with the entry to
 * LoginLambda1's invoke via with().
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentScope

internal object LoginComposables {
    val `lambda-1`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
        with(LoginLambda1) { invoke(entry) }
    }
}
