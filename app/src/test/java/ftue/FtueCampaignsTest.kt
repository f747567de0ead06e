/*
 * Builds a CampaignLoader by hand from the app's graph and loads the FTUE campaign list from the
 * test server after signing in. With no FTUE group served, it expects all five served games,
 * ordered by revenue from highest to lowest.
 */
package ftue

import api.result.ApiResult
import app.campaigns.filter.CampaignLoader
import app.campaigns.filter.GetCampaignsUseCase
import app.signin.SignInEntryPoint
import com.seldara.cosmicrewards.StandInBase
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The FTUE's campaign list against the stand-in server. */
class FtueCampaignsTest : StandInBase() {
    @Test
    fun withoutAnFtueGroupTheListIsToppedUpWithTheBestPayingGames() = runBlocking {
        val ep = EntryPointAccessors.fromApplication(application, FtueEntryPoint::class.java)
        val account = EntryPointAccessors.fromApplication(application, SignInEntryPoint::class.java)
        // Stores the token, so the repository's calls made during load() go out signed in.
        signIn()
        val games = ep.gamesRepository()
        // Built from the graph's repository, intent manager, dispatchers and flags, rather than
        // injected.
        val loader = CampaignLoader(
            GetCampaignsUseCase(games, ep.intentManager()), games, ep.intentManager(), account.dispatcherProvider(),
            account.featureFlagManager(),
        )
        // load() is called inside runBlocking, so the test waits for the whole load.
        val result = loader.load()
        assertTrue("loaded $result", result is ApiResult.Success)
        val campaigns = (result as ApiResult.Success).value
        // The stand-in serves five games, fewer than the default list size of six.
        assertEquals(5, campaigns.size)
        // sortedByDescending is stable, so this holds only if the list already comes in descending
        // order of revenue.
        assertEquals(campaigns.sortedByDescending { it.revenue }, campaigns)
    }
}
