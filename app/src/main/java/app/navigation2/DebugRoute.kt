/*
 * Singleton serializable route with no arguments, one case of CosmicRoute.
 */
package app.navigation2

import kotlinx.serialization.Serializable

@Serializable data object DebugRoute : CosmicRoute
