package app.navigation2

import a2.m_2
import a2.q_2
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigator
import logging.Logger
import kotlin.reflect.KClass

/**
 * True when this destination matches at least one given route class; with no classes it is false.
 */
fun NavDestination.hasAnyRoute(vararg routes: KClass<*>): Boolean =
    routes.any { this.hasRoute(it) }

/**
 * True when no given route class matches; with no classes it is true.
 */
fun NavDestination.hasNoRoute(vararg routes: KClass<*>): Boolean =
    routes.none { this.hasRoute(it) }

fun m_2.navigateSafely(
    route: CosmicRoute,
    navOptions: NavOptions? = null,
    extras: Navigator.Extras? = null
) {
    // Any Exception from navigating is logged and swallowed, so callers never see a failed
    // navigation.
    try {
        this.T(route, navOptions, extras)
    } catch (e: Exception) {
        Logger.log.d(e, "NavigationExtensions safeNavigate (navOptions null = ${navOptions == null}) ")
    }
}

/**
 * Same swallow-and-log rule as navigateSafely, but the options come from a builder.
 */
fun m_2.navigateSafelyWith(route: CosmicRoute, builder: NavOptionsBuilder.() -> Unit) {
    try {
        this.U(route, builder)
    } catch (e: Exception) {
        Logger.log.d(e, "NavigationExtensions safeNavigate with builder: ")
    }
}

fun m_2.navigateWithStartPopUp(
    route: CosmicRoute,
    startDestination: CosmicRoute
) {
    // Pops up to and including startDestination, then goes to route.
    navigateSafely(
        route = route,
        navOptions = NavOptions.Builder()
            .setPopUpTo(startDestination, true)
            .build()
    )
}

// Pops the back stack up to the graph's start destination before navigating.
fun m_2.navigateAndPopUpTo(
    route: CosmicRoute,
    inclusive: Boolean
) {
    navigateSafelyWith(route) { buildStartPopUpOptions(this@navigateAndPopUpTo, inclusive) }
}

private fun NavOptionsBuilder.buildStartPopUpOptions(navController: m_2, inclusive: Boolean) {
    popUpTo(navController.H().findStartDestination().id) {
        this.setPopUpInclusive(inclusive)
    }
    d(true)
    g(true)
}

private fun q_2.setPopUpInclusive(inclusive: Boolean) {
    c(inclusive)
}
