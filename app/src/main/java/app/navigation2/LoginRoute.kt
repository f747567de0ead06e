/*
 * Serializable route with no arguments; as a data object it has exactly one instance.
 */
package app.navigation2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.seldara.cosmicrewards.core.design.navigation.LoginRoute")
data object LoginRoute : CosmicRoute
