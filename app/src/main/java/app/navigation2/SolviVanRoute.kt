/*
 * Single-instance serializable route, identified when encoded by its serial name rather than its
 * package.
 */
package app.navigation2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.seldara.cosmicrewards.core.design.navigation.SolviVanRoute")
data object SolviVanRoute : CosmicRoute
