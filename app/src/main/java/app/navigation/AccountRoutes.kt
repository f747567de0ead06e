package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.navigation2.LoginRoute

fun NavGraphBuilder.addAccountRoute() {
    // Shows the sign-in screen and uses the NavHost's default transitions.
    composable<LoginRoute>(content = LoginComposables.`lambda-1`)
}
