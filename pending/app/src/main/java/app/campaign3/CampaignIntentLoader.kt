package app.campaign3

import app.lanratix.LanraTixCampaign
import app.goals.CpeModuleTextValues
import app.goals.resolveGoalForInstall
import app.launch.IntentManager
import app.util.DispatcherProvider
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import kotlinx.coroutines.withContext

class CampaignIntentLoader(
    private val intentManager: IntentManager,
    private val dispatcherProvider: DispatcherProvider
) {
    /**
     * Runs on the IO dispatcher, and hasLeadIntent is checked once for the campaign's package.
     */
    suspend fun loadCampaignDetails(
        campaign: Campaign,
        textValues: CpeModuleTextValues? = null
    ): LanraTixCampaign =
        withContext(dispatcherProvider.io()) {
            // installId is null when the campaign has no install.
            LanraTixCampaign(
            id = campaign.id,
            title = campaign.app.title,
            packageName = campaign.app.packageName,
            store = campaign.store,
            installId = campaign.install?.id,
            leadIntentAvailable = intentManager.hasLeadIntent(campaign.app.packageName),
            iconLocalPath = campaign.app.iconLocalPath,
            headerImagePath = campaign.app.headerImageLocalPath,
            goals = campaign.goals
                .map { baseGoal ->
                    textValues
                        ?.let { resolveGoalForInstall(baseGoal, campaign.installState, it) }
                        ?: baseGoal
                },
            installState = campaign.installState
        )
        }

    companion object
}
