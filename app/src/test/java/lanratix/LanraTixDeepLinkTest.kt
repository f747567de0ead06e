/*
 * Shows a nav host in a Hilt test activity that holds only a plain home and the route added by
 * addLanraTixCampaignDetailsRoute. It locks discovery on the server, signs in and marks LanraTix
 * active in preferences. It then navigates by URI, in the form InstallDetectionService builds, and
 * checks that the back-stack entry decodes to the matching LanraTixCampaignDetailsRoute.
 */
package lanratix

import android.net.Uri
import androidx.compose.material3.Text
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import app.navigation.addLanraTixCampaignDetailsRoute
import app.navigation2.HomeRoute
import app.navigation2.LanraTixCampaignDetailsRoute
import app.prefs2.PreferencesStore
import com.seldara.cosmicrewards.HiltTestActivity
import com.seldara.cosmicrewards.ScreenBase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** The content-locking link InstallDetectionService opens lands on the locked campaign's details (Hilt graph). */
@Config(qualifiers = "w400dp-h1200dp")
class LanraTixDeepLinkTest : ScreenBase<HiltTestActivity>(HiltTestActivity::class.java) {
    @Test
    fun contentLockingLinkOpensTheCampaignDetails() {
        // Sets up the server so that discovery is locked behind this campaign.
        server.lockDiscovery(requiredInstalls = 2, requiredGoals = null, bonusDollars = 5)
        signIn()
        // runBlocking waits for the preference write to finish before the screen is shown.
        runBlocking { PreferencesStore.setLanraTixActive(application, true) }

        // Only these two destinations exist, so the link has to match the details route's
        // deep-link pattern.
        val navController = showNavHost(HomeRoute) {
            composable<HomeRoute> { Text("Home") }
            addLanraTixCampaignDetailsRoute()
        }
        // Navigation runs on the UI thread once compose is idle.
        composeRule.runOnIdle {
            // The link as InstallDetectionService builds it, with the install under way.
            navController.navigate(Uri.parse(
                "https://app.campaigns.example/content-locking/2?installingPackageName=com.example.games.starblocks&installingPkgStoreName=google",
            ))
        }
        // A separate runOnIdle, so the navigation has been applied before the back stack is read.
        composeRule.runOnIdle {
            // The path segment "2" becomes the route's id and the two query parameters fill the
            // package and store fields.
            assertEquals(
                LanraTixCampaignDetailsRoute("2", "com.example.games.starblocks", "google"),
                navController.currentBackStackEntry!!.toRoute<LanraTixCampaignDetailsRoute>(),
            )
        }
    }
}
