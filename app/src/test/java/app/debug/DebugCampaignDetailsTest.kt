package app.debug

import androidx.lifecycle.SavedStateHandle
import app.campaigns.di.CampaignsEntryPoint
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Test
import com.seldara.cosmicrewards.StandInBase

/** Debug campaign details: the campaign of the route is loaded from the stand-in server. */
class DebugCampaignDetailsTest : StandInBase() {
    @Test
    fun loadsTheCampaign() {
        signIn()
        val games = EntryPointAccessors.fromApplication(application, CampaignsEntryPoint::class.java).gamesRepository()
        // The campaign id arrives through SavedStateHandle under campaignId, as it would from
        // navigation.
        val viewModel = DebugViewModel(SavedStateHandle(mapOf("campaignId" to "3")), games)
        // Loading counts as done once isLoading turns false; only then is the state read.
        waitUntil("the campaign loaded") { !viewModel.stateFlow.value.isLoading }
        val loaded = viewModel.stateFlow.value
        assertEquals("Comet Racer", loaded.gameDetails.name)
        // Only the redirection URL list option is offered for this campaign.
        assertEquals(listOf(DebugOption.RedirectionUrlList), loaded.debugOptions)
    }
}
