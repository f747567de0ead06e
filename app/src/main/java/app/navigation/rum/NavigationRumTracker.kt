/*
 * Reports navigation destinations as RUM views while the observed lifecycle owner is resumed. On
 * resume it registers itself with the NavController, and each accepted destination that has a
 * route starts a view keyed by that route. On pause it stops the view for the current route and
 * then unregisters, so views are tracked only between resume and pause.
 */
package app.navigation.rum

import V8.f_2
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.datadog.android.rum.RumMonitor
import com.datadog.android.rum.tracking.ComponentPredicate

internal class NavigationRumTracker(
    private val includeArguments: Boolean,
    private val destinationPredicate: ComponentPredicate<NavDestination>,
    private val navController: NavController,
    private val rumMonitor: RumMonitor
) : NavController.OnDestinationChangedListener, LifecycleEventObserver {
    private fun reportView(
        destination: NavDestination,
        route: String,
        arguments: Bundle?
    ) {
        // The predicate's name is used when it gives one; otherwise the route string serves as
        // both key and name.
        val viewName = destinationPredicate.getViewName(destination) ?: route

        // Keying by route is what lets stopView(route) on pause close this view, and destinations
        // sharing a route share one key.
        rumMonitor.startView(
            key = route,
            name = viewName,
            attributes = if (includeArguments) {
                f_2.a(arguments)
            } else {
                emptyMap()
            }
        )
    }

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        // Destinations that are rejected, or that have no route, start no view.
        if (destinationPredicate.accept(destination)) {
            val route = destination.route
            if (route != null) {
                reportView(destination, route, arguments)
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                navController.addOnDestinationChangedListener(this)
            }
            Lifecycle.Event.ON_PAUSE -> {
                // Stops by the current route even if that destination was rejected by the
                // predicate and never started, and it does so before detaching.
                navController.currentDestination?.route?.let { route ->
                    rumMonitor.stopView(route)
                }
                navController.removeOnDestinationChangedListener(this)
            }
            else -> {}
        }
    }

    /**
     * Unlike ON_PAUSE, this detaches without stopping the current view.
     */
    fun unregister() {
        navController.removeOnDestinationChangedListener(this)
    }
}
