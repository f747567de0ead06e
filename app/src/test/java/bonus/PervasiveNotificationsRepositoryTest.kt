/*
 * Signs in, adds two pervasive notifications to the server with the backgrounds "fire" and "FIRE",
 * and reads them back through the repository taken from the Hilt graph. Mapping a background to a
 * style is an exact, case-sensitive match: only lowercase "fire" becomes ButtonStyle.FIRE, and any
 * other name falls back to PRIMARY.
 */
package bonus

import api.result.ApiResult
import app.campaigns.di.CampaignsEntryPoint
import app.theme.ButtonStyle
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import com.seldara.cosmicrewards.StandInBase

/** The pervasive notifications reach discovery through the first commit's mapping: only exact background names pick a style. */
class PervasiveNotificationsRepositoryTest : StandInBase() {
    @Test
    fun backgroundNamesMatchExactlyElsePrimary() {
        val g = EntryPointAccessors.fromApplication(application, CampaignsEntryPoint::class.java)
        signIn()
        server.addPervasiveNotification("Hot weekend", "Goals burn bright", background = "fire")
        server.addPervasiveNotification("Loud weekend", "Goals shout", background = "FIRE")

        val result = runBlocking { g.pervasiveNotificationsRepository().getPervasiveNotifications() }

        val modes = (result as ApiResult.Success).value
        // "Double stardust" is already on the server before the two added notifications, and the
        // added ones follow in the order they were added.
        assertEquals(listOf("Double stardust", "Hot weekend", "Loud weekend"), modes.map { it.title })
        assertEquals(listOf(ButtonStyle.PRIMARY, ButtonStyle.FIRE, ButtonStyle.PRIMARY), modes.map { it.background })
        // The icon's main and sub texts and the description of the "fire" entry arrive intact
        // alongside its style.
        assertEquals("2x", modes[1].iconMainText)
        assertEquals("stardust", modes[1].iconSubText)
        assertEquals("Goals burn bright", modes[1].description)
    }
}
