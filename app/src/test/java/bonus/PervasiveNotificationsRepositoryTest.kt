package bonus

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import api.result.ApiResult
import app.campaigns.di.CampaignsEntryPoint
import app.theme.ButtonStyle
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServerRule

/** The pervasive notifications reach discovery through the first commit's mapping: only exact background names pick a style. */
@RunWith(RobolectricTestRunner::class)
class PervasiveNotificationsRepositoryTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    @get:Rule
    val serverRule = StandInServerRule()

    @Test
    fun backgroundNamesMatchExactlyElsePrimary() {
        val g = EntryPointAccessors.fromApplication(
            ApplicationProvider.getApplicationContext<Application>(), CampaignsEntryPoint::class.java
        )
        g.tokenDao().setAccessToken(serverRule.server.signIn())
        serverRule.server.addPervasiveNotification("Hot weekend", "Goals burn bright", background = "fire")
        serverRule.server.addPervasiveNotification("Loud weekend", "Goals shout", background = "FIRE")

        val result = runBlocking { g.pervasiveNotificationsRepository().getPervasiveNotifications() }

        val modes = (result as ApiResult.Success).value
        assertEquals(listOf("Double stardust", "Hot weekend", "Loud weekend"), modes.map { it.title })
        assertEquals(listOf(ButtonStyle.PRIMARY, ButtonStyle.FIRE, ButtonStyle.PRIMARY), modes.map { it.background })
        assertEquals("2x", modes[1].iconMainText)
        assertEquals("stardust", modes[1].iconSubText)
        assertEquals("Goals burn bright", modes[1].description)
    }
}
