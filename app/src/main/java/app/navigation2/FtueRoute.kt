package app.navigation2

import kotlinx.serialization.Serializable

/**
 * First-time-user experience flow.
 */
@Serializable
data class FtueRoute(val isNewUser: Boolean = false) : CosmicRoute
