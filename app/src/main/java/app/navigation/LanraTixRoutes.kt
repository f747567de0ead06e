/*
 * Adds the two content-locking destinations to the graph. The campaign-details route also answers
 * a deep link whose path and query placeholders fill the route's arguments. It forwards install
 * detection to the current activity when that activity is a MainActivityHost.
 */
package app.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import app.locals.LocalCurrentActivity
import app.navigation2.LanraTixCampaignDetailsRoute
import app.navigation2.MainLanraTixRoute
import feature.lanratix.details.LanraTixDetailsScreen
import host.MainActivityHost
import lanratix.MainLanraTixScreen

/** The locked discovery (content locking), where sign-in sends a player whose discovery is locked. */
fun NavGraphBuilder.addMainLanraTixRoute() {
    composable<MainLanraTixRoute> {
        MainLanraTixScreen()
    }
}

/**
 * A locked campaign's details, also opened by the content-locking link that InstallDetectionService
 * builds once an install starts.
 */
fun NavGraphBuilder.addLanraTixCampaignDetailsRoute() {
    composable<LanraTixCampaignDetailsRoute>(
        deepLinks = listOf(
            navDeepLink {
                // Each {name} must match a LanraTixCampaignDetailsRoute property, so that the
                // link's values become route arguments.
                uriPattern = "https://app.campaigns.example/content-locking/{campaignId}" +
                    "?installingPackageName={installingPackageName}" +
                    "&installingPkgStoreName={installingPkgStoreName}"
            },
        ),
    ) {
        // The install detection goes to the host, as the campaign details hand theirs.
        val host = LocalCurrentActivity.current as? MainActivityHost
        // If the activity is absent or is not a MainActivityHost, host is null and the start
        // request is dropped.
        LanraTixDetailsScreen(onStartInstallDetection = {
            host?.startInstallDetection(it.campaignId, it.packageName, it.appId, it.store, isLanraTixFlow = true)
        })
    }
}
