/*
 * Checks that MyGamesViewModel lists a repeated install once. The fake repository returns ids 5, 7
 * and 5, and the state must hold 5 then 7, with first occurrences kept in their order.
 */
package app.campaigns.mygames

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.campaigns.filter.CampaignLinkResolver
import app.launch.AndroidAppLauncher
import com.seldara.cosmicrewards.FakeGamesRepository
import com.seldara.cosmicrewards.sampleCampaign
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My games' list (the screen itself: CampaignJourneyTest): an install listed twice shows once, as the list keys cards by id. */
@RunWith(RobolectricTestRunner::class)
class MyGamesViewModelTest {
    @Test fun aCampaignInstalledTwiceIsListedOnce() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val games = FakeGamesRepository(installed = listOf(sampleCampaign("5"), sampleCampaign("7"), sampleCampaign("5")))
        val viewModel = MyGamesViewModel(SavedStateHandle(), CampaignLinkResolver(games, AndroidAppLauncher(app)))
        // Idled so the view model's work queued on the main looper finishes before its state is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("5", "7"), viewModel.stateFlow.value.campaigns.map { it.id })
    }
}
