/*
 * Argument-free serializable navigation route, a singleton within the sealed route hierarchy.
 */
package app.navigation2

import kotlinx.serialization.Serializable

@Serializable data object DebugCampaignsMainDiscoveryRoute : CosmicRoute
