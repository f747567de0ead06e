/*
 * Serializable route to campaign details; only campaignId is required, and omitted fields default
 * to empty strings or false.
 */
package app.navigation2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.seldara.cosmicrewards.core.design.navigation.CampaignDetailsRoute")
data class CampaignDetailsRoute(
    val campaignId: String,
    val packageName: String = "",
    val installingPackageName: String = "",
    val installingPkgStoreName: String = "",
    val isFtueFlow: Boolean = false
) : CosmicRoute
