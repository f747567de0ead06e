/*
 * One-shot results of a campaigns screen: open a campaign's route, or report an error.
 */
package app.campaigns.category

import app.navigation2.CosmicRoute

sealed interface CampaignsEffect {
    data class NavigateToCampaign(val route: CosmicRoute) : CampaignsEffect
    data object ErrorEffect : CampaignsEffect
}
