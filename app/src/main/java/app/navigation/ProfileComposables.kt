/*
 * Holds three ComposableScope content lambdas; each hands its receiver and NavBackStackEntry
 * through with() to the invoke of the same-numbered ProfileLambda object, which draws one screen.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import scope.ComposableScope

internal object ProfileComposables {
    val `lambda-1`: @Composable ComposableScope.(NavBackStackEntry) -> Unit = { entry ->
        with(ProfileLambda1) { invoke(entry) }
    }
    val `lambda-2`: @Composable ComposableScope.(NavBackStackEntry) -> Unit = { entry ->
        with(ProfileLambda2) { invoke(entry) }
    }
    val `lambda-3`: @Composable ComposableScope.(NavBackStackEntry) -> Unit = { entry ->
        with(ProfileLambda3) { invoke(entry) }
    }
}
