/*
 * Effects the earnings screen can emit: navigate to a route, or report a failed load.
 */
package earnings.ui

import app.mvi.PhoneVerificationAction
import app.navigation2.CosmicRoute

sealed class EarningsEffect : PhoneVerificationAction {
    data class Navigate(val directions: CosmicRoute) : EarningsEffect()
    data object ShowLoadError : EarningsEffect()
}
