package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import app.campaigndetails.composables.showCampaignDetails
import app.navigation2.CampaignDetailsRoute
import app.navigation2.slideInFromStart
import app.navigation2.slideInFromEnd
import app.navigation2.slideOutToStart

/**
 * Details are reachable from in-app navigation and from deep links under both the custom scheme
 * and the https host. Both patterns resolve to this same destination.
 */
internal fun NavGraphBuilder.addCampaignDetailsGraph(
    setToolbarVisibility: (visible: Boolean) -> Unit
) {
    // No exitTransition is given, so a forward navigation away from this screen uses the NavHost
    // default.
    composable<CampaignDetailsRoute>(
        deepLinks = listOf(
            navDeepLink<CampaignDetailsRoute>(basePath = "sampleapp://campaigns"),
            navDeepLink<CampaignDetailsRoute>(basePath = "https://app.sampleapp.example/campaigns")
        ),
        enterTransition = { slideInFromEnd() },
        popEnterTransition = { slideInFromStart() },
        popExitTransition = { slideOutToStart() }
    ) {
        showCampaignDetails(setToolbarVisibility = setToolbarVisibility)
    }
}
