/*
 * Update carries an Int message, and Navigate carries the route to open.
 */
package rewards

import app.navigation2.CosmicRoute

/** One-off effects of the rewards catalog screen. */
sealed interface NotificationsEvent {
    data class Update(val message: Int) : NotificationsEvent
    data class Navigate(val route: CosmicRoute) : NotificationsEvent
}
