/*
 * Serializable route holding one required categoryId string, encoded under the fixed serial name
 * below.
 */
package app.navigation2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.seldara.cosmicrewards.core.design.navigation.CampaignsByCategoryRoute")
data class CampaignsByCategoryRoute(
    val categoryId: String,
) : CosmicRoute
