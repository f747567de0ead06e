/*
 * Campaigns destination; as a data object it has no route arguments.
 */
package app.navigation2

import kotlinx.serialization.Serializable

@Serializable
data object CampaignsRoute : CosmicRoute
