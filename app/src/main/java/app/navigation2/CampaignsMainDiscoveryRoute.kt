/*
 * Parameterless route declared as a data object, so every use shares one serializable instance.
 */
package app.navigation2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.seldara.cosmicrewards.core.design.navigation.CampaignsMainDiscoveryRoute")
data object CampaignsMainDiscoveryRoute : CosmicRoute
