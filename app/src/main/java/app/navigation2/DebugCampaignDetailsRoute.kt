/*
 * Serializable navigation route whose only argument is a campaign id string.
 */
package app.navigation2

import kotlinx.serialization.Serializable

@Serializable data class DebugCampaignDetailsRoute(val campaignId: String) : CosmicRoute
