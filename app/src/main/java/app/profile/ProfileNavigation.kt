/*
 * Single-case sealed action; Navigate wraps a CosmicRoute and is a PhoneVerificationAction.
 */
package app.profile

import app.mvi.PhoneVerificationAction
import app.navigation2.CosmicRoute

internal sealed class ProfileNavigation : PhoneVerificationAction {
    data class Navigate(val directions: CosmicRoute) : ProfileNavigation()
}
