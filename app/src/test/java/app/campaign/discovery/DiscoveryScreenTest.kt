package app.campaign.discovery

import androidx.lifecycle.SavedStateHandle
import app.campaigns.di.CampaignsEntryPoint
import com.seldara.cosmicrewards.StandInBase
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import com.seldara.cosmicrewards.core.models.campaign.buildCampaign
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Test

/** Main discovery: a tapped campaign opens its details (the journeys open details from a category and the FTUE). */
class DiscoveryScreenTest : StandInBase() {
    @Test
    fun aTappedCampaignOpensItsDetails() {
        val g = EntryPointAccessors.fromApplication(application, CampaignsEntryPoint::class.java)
        signIn()
        val viewModel = CampaignsMainDiscoveryViewModel(
            SavedStateHandle(), g.gamesRepository(), g.getCampaignGroupsUseCase(), g.userBonusesRepository(),
            g.firstTimeBonusUseCase(), g.rewardsDataSource(), g.loginRepository(), g.earningsRepository(),
            g.pervasiveNotificationsRepository(), g.eventTracker(), g.featureFlagManager(), g.application(),
            g.dispatcherProvider(), g.sessionManager(), g.tokenDao(), g.uniqueCampaignCounter(),
        )
        // A built campaign is enough, since only its id and bundle id reach the effect.
        val campaign = Campaign.buildCampaign(1)
        viewModel.handleEvent(DiscoveryEvent2.CampaignClicked(campaign))
        // The effect carries the campaign id and its app's bundle id. It is read at once without
        // waiting, so handleEvent has to post it before returning.
        assertEquals(DiscoveryEvent.NavigateToCampaignDetails(campaign.id, campaign.app.bundleId), viewModel.effects.value)
    }
}
