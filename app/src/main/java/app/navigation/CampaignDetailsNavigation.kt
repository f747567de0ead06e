/*
 * Registers the campaign-details destinations on a navigation graph: a details screen reached by
 * in-app navigation or by either of two deep-link base paths, a debug details screen, and an
 * install-progress dialog. Each extension only adds destinations, so the caller decides which
 * graph they join.
 */
package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navDeepLink
import app.campaigndetails.composables.showCampaignDetails
import app.debug.debugCampaignDetailsScreen
import app.installprogress.AppInstallProgressDialog
import app.navigation2.CampaignDetailsRoute
import app.navigation2.DebugCampaignDetailsRoute
import app.navigation2.InstallProgressDialogRoute
import app.navigation2.slideInFromEnd
import app.navigation2.slideInFromStart
import app.navigation2.slideOutToStart
import com.seldara.cosmicrewards.core.models.campaign.Store
import kotlin.reflect.typeOf

internal fun NavGraphBuilder.addCampaignDetailsGraph(
    setToolbarVisibility: (visible: Boolean) -> Unit
) {
    // navDeepLink appends the route's fields to each base path, so links on the custom scheme and
    // on the web address open the same destination. exitTransition is left unset, so the NavHost
    // default applies when another screen covers this one.
    composable<CampaignDetailsRoute>(
        deepLinks = listOf(
            navDeepLink<CampaignDetailsRoute>(basePath = "sampleapp://campaigns"),
            navDeepLink<CampaignDetailsRoute>(basePath = "https://app.sampleapp.example/campaigns")
        ),
        enterTransition = { slideInFromEnd() },
        popEnterTransition = { slideInFromStart() },
        popExitTransition = { slideOutToStart() }
    ) {
        // The toolbar callback is handed straight to the screen, which decides when the shared
        // toolbar is shown or hidden.
        showCampaignDetails(setToolbarVisibility = setToolbarVisibility)
    }
}

internal fun NavGraphBuilder.addCampaignListGraph(
) {
    composable<DebugCampaignDetailsRoute>(
        deepLinks = emptyList(),
        enterTransition = { slideInFromEnd() },
        popExitTransition = { slideOutToStart() },
        content = { debugCampaignDetailsScreen() }
    )
}

internal fun NavGraphBuilder.addCampaignStoreRoute() {
    // Registered as a dialog, so it is drawn over the current destination instead of replacing it
    // on screen.
    dialog<InstallProgressDialogRoute>(
        deepLinks = emptyList(),
        // Store travels as a route argument, so it needs its own NavType
        typeMap = mapOf(typeOf<Store>() to parcelableType<Store>(false))
    ) {
        AppInstallProgressDialog()
    }
}
