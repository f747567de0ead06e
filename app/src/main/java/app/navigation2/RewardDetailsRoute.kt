/*
 * Carries the reward-details destination's arguments, and every field has a default, so the route
 * can be built with none of them.
 */
package app.navigation2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.seldara.cosmicrewards.core.design.navigation.RewardDetailsRoute")
data class RewardDetailsRoute(
    val catalogId: Int? = null,
    val rewardId: Int? = null,
    val redemptionId: String? = null,
    val isGiftCardRedeemed: Boolean = false,
    val isAffordable: Boolean = false
) : CosmicRoute
