/*
 * Declares a serializable, argument-free navigation destination whose serialized name is fixed
 * explicitly.
 */
package app.navigation2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.seldara.cosmicrewards.core.design.navigation.ProfileRoute")
data object ProfileRoute : CosmicRoute
