/*
 * Serializable route with no arguments, encoded under the explicit serial name below.
 */
package app.navigation2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.seldara.cosmicrewards.core.design.navigation.MainLanraTixRoute")
data object MainLanraTixRoute : CosmicRoute
