package ftue

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import api.result.ApiResult
import app.campaigns.filter.CampaignLoader
import app.campaigns.filter.GetCampaignsUseCase
import app.campaigns.filter.LaunchOutcome
import app.signin.SignInEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import models.TrackingTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServerRule

/** The FTUE's campaign list and store launch preparation against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class FtueCampaignsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    @get:Rule val serverRule = StandInServerRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val ep by lazy { EntryPointAccessors.fromApplication(app, FtueEntryPoint::class.java) }
    private val account by lazy { EntryPointAccessors.fromApplication(app, SignInEntryPoint::class.java) }

    @Test
    fun withoutAnFtueGroupTheListIsToppedUpWithTheBestPayingGames() = runBlocking {
        account.tokenDao().setAccessToken(serverRule.server.signIn())
        val games = ep.gamesRepository()
        val loader = CampaignLoader(
            GetCampaignsUseCase(games, ep.intentManager()), games, ep.intentManager(), account.dispatcherProvider(),
            account.featureFlagManager(),
        )
        val result = loader.load()
        assertTrue("loaded $result", result is ApiResult.Success)
        val campaigns = (result as ApiResult.Success).value
        // The stand-in serves five games, fewer than the default list size of six.
        assertEquals(5, campaigns.size)
        assertEquals(campaigns.sortedByDescending { it.revenue }, campaigns)
    }

    @Test
    fun preparingALaunchGivesTheStoreUrlAndTheServices() = runBlocking {
        account.tokenDao().setAccessToken(serverRule.server.signIn())
        val outcome = ep.launchPreparer().prepareLaunch(campaignId = "1", gameId = 1, store = "google", isFtueFlow = true)
        assertTrue("outcome $outcome", outcome is LaunchOutcome.LaunchStoreAndStartServices)
        outcome as LaunchOutcome.LaunchStoreAndStartServices
        assertTrue(outcome.url.isNotBlank())
        assertTrue(outcome.services.contains(TrackingTarget.TrackingService))
        assertTrue(serverRule.server.requests().contains("GET /api/app/v1/prepare_blastoff/1"))
    }
}
