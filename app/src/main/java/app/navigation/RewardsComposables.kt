/*
 * Holds three ComposableScope content lambdas; each passes its receiver and NavBackStackEntry
 * through with() to the invoke of the same-numbered RewardsLambda object, which draws one screen.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import scope.ComposableScope

internal object RewardsComposables {
    val `lambda-1`: @Composable ComposableScope.(NavBackStackEntry) -> Unit = { entry ->
        with(RewardsLambda1) { invoke(entry) }
    }
    val `lambda-2`: @Composable ComposableScope.(NavBackStackEntry) -> Unit = { entry ->
        with(RewardsLambda2) { invoke(entry) }
    }
    val `lambda-3`: @Composable ComposableScope.(NavBackStackEntry) -> Unit = { entry ->
        with(RewardsLambda3) { invoke(entry) }
    }
}
