/*
 * Holds four composable content lambdas; each forwards its ComposableScope receiver and
 * NavBackStackEntry to the invoke of the matching CampaignsLambda object.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import scope.ComposableScope

internal object CampaignsComposables {
    /**
     * with() supplies the object as dispatch receiver, since invoke is a member extension that
     * needs both receivers.
     */
    val `lambda-1`: @Composable ComposableScope.(NavBackStackEntry) -> Unit = { entry ->
        with(CampaignsLambda1) { invoke(entry) }
    }
    val `lambda-2`: @Composable ComposableScope.(NavBackStackEntry) -> Unit = { entry ->
        with(CampaignsLambda2) { invoke(entry) }
    }
    val `lambda-3`: @Composable ComposableScope.(NavBackStackEntry) -> Unit = { entry ->
        with(CampaignsLambda3) { invoke(entry) }
    }
    val `lambda-4`: @Composable ComposableScope.(NavBackStackEntry) -> Unit = { entry ->
        with(CampaignsLambda4) { invoke(entry) }
    }
}
