package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import app.debug.debugCampaignDetailsScreen
import app.installprogress.AppInstallProgressDialog
import app.navigation2.DebugCampaignDetailsRoute
import app.navigation2.InstallProgressDialogRoute
import app.navigation2.slideInFromEnd
import app.navigation2.slideOutToStart
import com.seldara.cosmicrewards.core.models.campaign.Store
import kotlin.reflect.typeOf

internal fun NavGraphBuilder.addCampaignListGraph(
) {
    // With empty deepLinks, this debug screen is reachable only by navigating to
    // DebugCampaignDetailsRoute in code.
    composable<DebugCampaignDetailsRoute>(
        deepLinks = emptyList(),
        enterTransition = { slideInFromEnd() },
        popExitTransition = { slideOutToStart() },
        content = { debugCampaignDetailsScreen() }
    )
}

internal fun NavGraphBuilder.addCampaignStoreRoute() {
    dialog<InstallProgressDialogRoute>(
        deepLinks = emptyList(),
        // Store travels as a route argument, so it needs its own NavType
        typeMap = mapOf(typeOf<Store>() to parcelableType<Store>(false))
    ) {
        AppInstallProgressDialog()
    }
}
