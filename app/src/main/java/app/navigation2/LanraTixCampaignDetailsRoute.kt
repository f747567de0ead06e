/*
 * Serializable route whose three string fields all default to empty, so it can be built with no
 * arguments.
 */
package app.navigation2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.seldara.cosmicrewards.core.design.navigation.LanraTixCampaignDetailsRoute")
data class LanraTixCampaignDetailsRoute(
    val campaignId: String = "",
    val installingPackageName: String = "",
    val installingPkgStoreName: String = "",
) : CosmicRoute
