package lanratix

import android.app.Application
import android.content.ComponentName
import android.net.Uri
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import androidx.test.core.app.ApplicationProvider
import app.di.StorageEntryPoint
import app.locals.LocalNavController
import app.navigation.DialogHostActivity
import app.navigation.addLanraTixCampaignDetailsRoute
import app.navigation2.HomeRoute
import app.navigation2.LanraTixCampaignDetailsRoute
import app.prefs2.PreferencesStore
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServerRule

/** The content-locking link InstallDetectionService opens lands on the locked campaign's details (Hilt graph). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class LanraTixDeepLinkTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    private val serverRule = StandInServerRule()
    private val declared = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, DialogHostActivity::class.java))
        }
    }
    private val composeRule = createAndroidComposeRule<DialogHostActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(serverRule).around(declared).around(composeRule)

    @Test
    fun contentLockingLinkOpensTheCampaignDetails() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        serverRule.server.lockDiscovery(requiredInstalls = 2, requiredGoals = null, bonusDollars = 5)
        EntryPointAccessors.fromApplication(context, StorageEntryPoint::class.java).tokenDao()
            .setAccessToken(serverRule.server.signIn())
        runBlocking { PreferencesStore.setLanraTixActive(context, true) }

        lateinit var navController: NavHostController
        composeRule.setContent {
            navController = rememberNavController()
            CompositionLocalProvider(LocalNavController provides navController) {
                NavHost(navController, startDestination = HomeRoute) {
                    composable<HomeRoute> { Text("Home") }
                    addLanraTixCampaignDetailsRoute()
                }
            }
        }
        composeRule.runOnIdle {
            navController.navigate(Uri.parse("https://app.campaigns.example/content-locking/3"))
        }
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("Comet Racer")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.runOnIdle {
            assertEquals("3", navController.currentBackStackEntry!!.toRoute<LanraTixCampaignDetailsRoute>().campaignId)
            // The link as InstallDetectionService builds it, with the install under way.
            navController.navigate(
                Uri.parse(
                    "https://app.campaigns.example/content-locking/2" +
                        "?installingPackageName=com.example.games.starblocks&installingPkgStoreName=google",
                ),
            )
        }
        composeRule.runOnIdle {
            assertEquals(
                LanraTixCampaignDetailsRoute("2", "com.example.games.starblocks", "google"),
                navController.currentBackStackEntry!!.toRoute<LanraTixCampaignDetailsRoute>(),
            )
        }
    }
}
