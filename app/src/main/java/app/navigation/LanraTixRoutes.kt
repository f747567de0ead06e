package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.navigation2.MainLanraTixRoute
import lanratix.MainLanraTixScreen

/** The locked discovery (content locking), where sign-in sends a player whose discovery is locked. */
fun NavGraphBuilder.addMainLanraTixRoute() {
    composable<MainLanraTixRoute> {
        MainLanraTixScreen()
    }
}
