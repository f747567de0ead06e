package app.debug

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.campaigns.di.CampaignsEntryPoint
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServerRule

/** Debug campaign details: the campaign of the route is loaded from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DebugCampaignDetailsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    @get:Rule val serverRule = StandInServerRule()

    @Test
    fun loadsTheCampaign() {
        val g = EntryPointAccessors.fromApplication(
            ApplicationProvider.getApplicationContext<Application>(), CampaignsEntryPoint::class.java
        )
        g.tokenDao().setAccessToken(serverRule.server.signIn())
        val viewModel = DebugViewModel(SavedStateHandle(mapOf("campaignId" to "3")), g.gamesRepository())
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.stateFlow.value.isLoading && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val loaded = viewModel.stateFlow.value
        assertEquals("Comet Racer", loaded.gameDetails.name)
        assertEquals(listOf(DebugOption.RedirectionUrlList), loaded.debugOptions)
    }
}
