/*
 * Serializable route carrying one avatar id under a fixed serial name.
 */
package app.navigation2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.seldara.cosmicrewards.core.design.navigation.AvatarRoute")
data class AvatarRoute(
    val avatarId: Int,
) : CosmicRoute
