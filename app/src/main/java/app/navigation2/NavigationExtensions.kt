/*
 * Wraps NavController navigation so that exceptions are logged instead of thrown, and adds helpers
 * that clear the back stack toward a start route. Each pop-up helper builds its options and passes
 * them to one of the two safe navigate calls.
 */
package app.navigation2

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigator
import androidx.navigation.PopUpToBuilder
import logging.Logger
import kotlin.reflect.KClass

/**
 * True when at least one class matches; an empty list gives false.
 */
fun NavDestination.hasAnyRoute(vararg routes: KClass<*>): Boolean =
    routes.any { this.hasRoute(it) }

/**
 * True only when no class matches, so an empty list gives true.
 */
fun NavDestination.hasNoRoute(vararg routes: KClass<*>): Boolean =
    routes.none { this.hasRoute(it) }

fun NavController.navigateSafely(
    route: CosmicRoute,
    navOptions: NavOptions? = null,
    extras: Navigator.Extras? = null
) {
    // Any exception from navigate, such as a route missing from the graph, is logged at debug
    // level and swallowed, so callers never see it.
    try {
        this.navigate(route, navOptions, extras)
    } catch (e: Exception) {
        Logger.d(e, "NavigationExtensions safeNavigate (navOptions null = ${navOptions == null}) ")
    }
}

fun NavController.navigateSafelyWith(route: CosmicRoute, builder: NavOptionsBuilder.() -> Unit) {
    try {
        this.navigate(route, builder)
    } catch (e: Exception) {
        Logger.d(e, "NavigationExtensions safeNavigate with builder: ")
    }
}

fun NavController.navigateWithStartPopUp(
    route: CosmicRoute,
    startDestination: CosmicRoute
) {
    // The inclusive pop removes startDestination as well before route is pushed.
    navigateSafely(
        route = route,
        navOptions = NavOptions.Builder()
            .setPopUpTo(startDestination, true)
            .build()
    )
}

// Pops the back stack up to the graph's start destination before navigating.
fun NavController.navigateAndPopUpTo(
    route: CosmicRoute,
    inclusive: Boolean
) {
    navigateSafelyWith(route) { buildStartPopUpOptions(this@navigateAndPopUpTo, inclusive) }
}

private fun NavOptionsBuilder.buildStartPopUpOptions(navController: NavController, inclusive: Boolean) {
    // Targets the current graph's start destination id, not a route the caller passes in.
    popUpTo(navController.graph.findStartDestination().id) {
        this.setPopUpInclusive(inclusive)
    }
    // This avoids stacking a duplicate when the route is already on top, and it restores any state
    // previously saved for the route.
    launchSingleTop = true
    restoreState = true
}

private fun PopUpToBuilder.setPopUpInclusive(inclusive: Boolean) {
    this.inclusive = inclusive
}
