package app.campaigndetails

import android.Manifest
import android.app.AppOpsManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.campaigndetails.composables.CampaignDetailsViewModel
import app.campaigndetails.composables.showCampaignDetails
import app.campaigndetails.di.CampaignDetailsEntryPoint
import app.campaigns.di.CampaignsEntryPoint
import app.campaigns.filter.LaunchPreparer
import app.locals.LocalNavController
import dagger.hilt.EntryPoints
import dagger.hilt.android.EntryPointAccessors
import ftue.FtueEntryPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSettings
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServerRule

/** Campaign details: a campaign served by the stand-in shows with its banner and screenshots, and Install opens its store page (without the permissions, PermissionsJourneyTest). */
@RunWith(RobolectricTestRunner::class)
class CampaignDetailsScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    private val serverRule = StandInServerRule()
    private val declared = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }
    private val composeRule = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(serverRule).around(declared).around(composeRule)

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    private fun showDetails(campaignId: String) {
        val campaigns = EntryPointAccessors.fromApplication(app, CampaignsEntryPoint::class.java)
        val details = EntryPointAccessors.fromApplication(app, CampaignDetailsEntryPoint::class.java)
        val ftue = EntryPoints.get(app, FtueEntryPoint::class.java)
        campaigns.tokenDao().setAccessToken(serverRule.server.signIn())
        val launchPreparer: LaunchPreparer = ftue.launchPreparer()
        val viewModel = CampaignDetailsViewModel(
            SavedStateHandle(mapOf("campaignId" to campaignId)),
            campaigns.gamesRepository(),
            details.stardustRepository(),
            ftue.intentManager(),
            campaigns.eventTracker(),
            campaigns.featureFlagManager(),
            details.crmManager(),
            campaigns.application(),
            details.storeLauncher(),
            details.appInstallManager(),
            launchPreparer,
            campaigns.dispatcherProvider(),
            campaigns.sessionManager(),
        )
        composeRule.setContent {
            CompositionLocalProvider(LocalNavController provides rememberNavController()) {
                showCampaignDetails(setToolbarVisibility = {}, viewModel = viewModel)
            }
        }
        waitFor { composeRule.onAllNodes(hasText("Orbit Drift")).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun waitFor(condition: () -> Boolean) = composeRule.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun grantAllPermissions() {
        ShadowSettings.setCanDrawOverlays(true)
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @Test
    fun installOfANotInstalledGameOpensItsStorePage() {
        grantAllPermissions()
        showDetails("4")
        // The campaign's banner and screenshots show over its details.
        composeRule.onNodeWithTag("game_banner").assertExists()
        composeRule.onNodeWithTag("game_screenshot_index_0", useUnmergedTree = true).assertExists()
        composeRule.onNodeWithText("Install").performClick()
        waitFor { shadowOf(composeRule.activity).peekNextStartedActivity() != null }
        val intent = shadowOf(composeRule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.dataString!!, intent.dataString!!.startsWith("https://play.google.com/store/apps/details?id="))
    }

    /** The screen's DismissCallback (LifecycleResumeEffect's pause-or-dispose result) tells the view model it paused. */
    @Test
    fun pausingTheScreenStopsInstallObservationAndLogsThePause() {
        showDetails("4")
        fun pauseLogged() = ShadowLog.getLogsForTag("FirebaseAnalytics(stand-in)").any { "installProgress_pause" in it.msg }
        assertFalse(pauseLogged())
        composeRule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        waitFor { pauseLogged() }
    }
}
