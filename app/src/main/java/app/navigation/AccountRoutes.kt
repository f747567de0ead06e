package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.navigation2.LoginRoute

fun NavGraphBuilder.addAccountRoute() {
    // Renders nothing and uses the NavHost's default transitions.
    composable<LoginRoute> { }
}
