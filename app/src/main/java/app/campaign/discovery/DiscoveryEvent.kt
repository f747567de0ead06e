/*
 * Declares the one-off effects the discovery view model sends: navigation targets, a permission
 * prompt, starting the suppression worker, error notices and opening support.
 */
package app.campaign.discovery

import app.navigation2.CosmicRoute

/**
 * One-off effects the discovery view model sends to its screen.
 */
sealed interface DiscoveryEvent {
    data object RequestNotificationPermission : DiscoveryEvent
    data object StartSuppressionLogicWorker : DiscoveryEvent
    data object NavigateToMyRewards : DiscoveryEvent
    data object NavigateToMyGames : DiscoveryEvent
    data object ShowLoadError : DiscoveryEvent
    data object ShowClaimBonusError : DiscoveryEvent
    data object OpenSupportInBrowser : DiscoveryEvent
    data class NavigateEvent(val route: CosmicRoute) : DiscoveryEvent
    /**
     * Carries the package name along with the id for the details screen.
     */
    data class NavigateToCampaignDetails(val campaignId: String, val packageName: String) : DiscoveryEvent
    data class NavigateToGameList(val groupId: String) : DiscoveryEvent
}
