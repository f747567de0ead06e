/*
 * Registers extra destinations on a caller's NavGraphBuilder. The two functions are independent,
 * and each must be called while the graph is being built.
 */
package app.extras

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.campaigns.category.CampaignsByCategoryScreen
import app.navigation2.CampaignsByCategoryRoute
import app.navigation2.LanraTixCampaignDetailsRoute
import app.navigation.addLanraTixCampaignDetailsRoute
import app.navigation.addMainLanraTixRoute
import app.navigation.RewardsComposables
import app.navigation2.RewardDetailsRoute

/**
 * Routes the view models navigate to that no other graph registers.
 */
object ExtraRoutes {
    /** The content-locking (LanraTix) screens. */
    fun addExtraRoutes(builder: NavGraphBuilder) {
        builder.addMainLanraTixRoute()
        builder.addLanraTixCampaignDetailsRoute()
    }

    /** Detail screens opened from lists: a category's campaigns and a reward. */
    fun addExtraDestinations(builder: NavGraphBuilder) {
        // Typed route: the destination is keyed by the route class, so navigating with a
        // CampaignsByCategoryRoute instance opens this screen.
        builder.composable<CampaignsByCategoryRoute> { CampaignsByCategoryScreen() }
        builder.composable<RewardDetailsRoute>(content = RewardsComposables.`lambda-2`)
    }
}
