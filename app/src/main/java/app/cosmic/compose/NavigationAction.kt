/*
 * Defines the closed set of navigation commands as a sealed hierarchy, each variant carrying only
 * what its command needs, such as an Intent, a URL or a CosmicRoute. Being sealed lets a when over
 * it cover every case without an else branch. Since the root extends PhoneVerificationAction,
 * every variant can be sent wherever that action type is accepted.
 */
package app.cosmic.compose

import android.content.Intent
import app.mvi.PhoneVerificationAction
import app.navigation2.CosmicRoute

sealed interface NavigationAction : PhoneVerificationAction {
    data class StartActivity(val intent: Intent) : NavigationAction
    data class StartActivityAndFinish(val intent: Intent) : NavigationAction
    data class OpenBrowser(val url: String) : NavigationAction
    data object NavigateUp : NavigationAction
    data object FinishActivity : NavigationAction
    /** Opens the current screen afresh, so it loads its data again. */
    data object Refresh : NavigationAction
    /**
     * Groups the two route-based moves so a handler can match both with one branch before reading
     * the route.
     */
    sealed interface RouteNavigation : NavigationAction {
        data class ToRoute(val route: CosmicRoute) : RouteNavigation
        /**
         * saveState is true unless the caller passes false.
         */
        data class NavigateAndPopUpToStartDestination(val route: CosmicRoute, val saveState: Boolean = true) : RouteNavigation
    }

    data object OnStartDestinationInitialized : NavigationAction

    /**
     * Both results expose startDestination through this shared property, so code can read it
     * without checking which variant arrived.
     */
    sealed interface StartDestinationResult : NavigationAction {
        val startDestination: CosmicRoute
        data class WithMessage(val message: Int, override val startDestination: CosmicRoute) : StartDestinationResult
        data class Success(override val startDestination: CosmicRoute) : StartDestinationResult
    }
    data class ShowSnackBar(val errorMessage: Int) : NavigationAction
    data class NavigateUpAndShowSnackBar(val errorMessage: Int) : NavigationAction
}
