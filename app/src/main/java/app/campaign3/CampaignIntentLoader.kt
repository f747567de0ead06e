/*
 * Maps a Campaign into a LanraTixCampaign by copying its app name, id, bundle id, images, store
 * and install id, and by asking IntentManager whether the package is enabled. Goals are passed
 * through resolveGoalForInstall with the campaign's installState only when textValues is non-null.
 * With the default null textValues, the original goals are kept in their order.
 */
package app.campaign3

import app.lanratix.LanraTixCampaign
import app.goals.CpeModuleTextValues
import app.goals.resolveGoalForInstall
import app.launch.IntentManager
import app.util.DispatcherProvider
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import javax.inject.Inject
import kotlinx.coroutines.withContext

/**
 * Keeps only its two injected dependencies and no mutable state, so each loadCampaignDetails
 * result depends only on its arguments and the package check.
 */
class CampaignIntentLoader @Inject constructor(
    private val intentManager: IntentManager,
    private val dispatcherProvider: DispatcherProvider
) {
    /**
     * Runs on the IO dispatcher, and isPackageEnabled is checked once for the campaign's package.
     */
    suspend fun loadCampaignDetails(
        campaign: Campaign,
        textValues: CpeModuleTextValues? = null
    ): LanraTixCampaign =
        withContext(dispatcherProvider.io) {
            // installId is null when the campaign has no install.
            LanraTixCampaign(
            id = campaign.id,
            name = campaign.app.name,
            gameId = campaign.app.id,
            packageName = campaign.app.bundleId,
            store = campaign.store,
            installId = campaign.install?.id,
            isInstalled = intentManager.isPackageEnabled(campaign.app.bundleId),
            iconUrl = campaign.app.icon,
            headerImageUrl = campaign.app.headerImage,
            goals = campaign.goals
                .map { baseGoal ->
                    textValues
                        ?.let { baseGoal.resolveGoalForInstall(campaign.installState, it) }
                        ?: baseGoal
                },
            installState = campaign.installState
        )
        }

    companion object
}
