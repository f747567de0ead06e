package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.navigation2.SolviVanRoute

fun NavGraphBuilder.addPlaceholderRoute() {
    // No transitions given, so NavHost defaults apply.
    composable<SolviVanRoute>(content = SolviVanComposables.`lambda-1`)
}
