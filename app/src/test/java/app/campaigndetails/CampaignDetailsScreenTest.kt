package app.campaigndetails

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.Lifecycle
import app.navigation.addCampaignDetailsGraph
import app.navigation2.CampaignDetailsRoute
import com.seldara.cosmicrewards.HiltTestActivity
import com.seldara.cosmicrewards.ScreenBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowLog

/** Campaign details on their own (loading, install and launch: CampaignJourneyTest): what they draw and their pause. */
class CampaignDetailsScreenTest : ScreenBase<HiltTestActivity>(HiltTestActivity::class.java) {
    @Test
    fun detailsShowTheBannerAndScreenshotsAndPausingThemLogsThePause() {
        signIn()
        showNavHost(CampaignDetailsRoute("4")) { addCampaignDetailsGraph {} }
        waitUntil("the details") { composeRule.onAllNodes(hasText("Orbit Drift")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithTag("game_banner").assertExists()
        // The screenshot tag is looked up in the unmerged tree, where child nodes keep their own
        // tags.
        composeRule.onNodeWithTag("game_screenshot_index_0", useUnmergedTree = true).assertExists()

        // The screen's DismissCallback (LifecycleResumeEffect's pause-or-dispose result) tells the view model it paused.
        fun pauseLogged() = ShadowLog.getLogsForTag("FirebaseAnalytics(stand-in)").any { "installProgress_pause" in it.msg }
        // Nothing may be logged before the pause, or the later wait would prove nothing.
        assertFalse(pauseLogged())
        // Dropping from RESUMED to STARTED pauses the screen without destroying it.
        composeRule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        waitUntil("the pause logged") { pauseLogged() }
    }

    @Test
    fun detailsThatFailToLoadOfferARetryThatAsksAgain() {
        signIn()
        showNavHost(CampaignDetailsRoute("99")) { addCampaignDetailsGraph {} }
        // Counts the requests for campaign 99, whose details fail to load.
        fun asked() = server.requests().count { it == "GET /api/app/v1/campaigns/99" }
        // The page's own retry, and the snackbar's, which stays up once the effect is consumed.
        fun retries() = composeRule.onAllNodesWithText("Retry").fetchSemanticsNodes().size
        waitUntil("the retry offered") { retries() == 2 }
        // Waiting for idle and then counting again checks that the snackbar's Retry stays up once
        // things settle.
        composeRule.waitForIdle()
        assertEquals(2, retries())
        // The last Retry node is clicked through its semantics action, which must send a second
        // request.
        composeRule.onAllNodesWithText("Retry").onLast().performSemanticsAction(SemanticsActions.OnClick)
        waitUntil("the details asked again") { asked() == 2 }
    }
}
