package lanratix

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.lanratix.LanraTixCampaign
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServerRule

/** The V2 locked discovery in its flat-list orientation: each campaign is a card; tapping one previews it. */
@RunWith(RobolectricTestRunner::class)
class LockedListOrientationTest {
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

    @Test
    fun listOrientationShowsEachCampaignAndPreviewsTheTappedOne() {
        val campaigns = listOf(
            LanraTixCampaign(id = "1", name = "Nebula Quest", packageName = "com.example.nebula"),
            LanraTixCampaign(id = "2", name = "Comet Racer", packageName = "com.example.comet"),
        )
        val actions = mutableListOf<LanraTixAction>()
        composeRule.setContent {
            MainLanraTixScreenContent(
                uiState = UiState(
                    loadingState = LoadingState.Loaded,
                    isLanraTixV2 = true,
                    campaignsOrientation = LanraTixV2State.CampaignsOrientationList(campaigns),
                ),
                onAction = { actions += it },
            )
        }
        composeRule.onNodeWithText("Nebula Quest").assertExists()
        composeRule.onNodeWithText("Comet Racer").performClick()
        assertEquals(listOf<LanraTixAction>(LanraTixAction.OnCampaignClicked(campaigns[1])), actions)
    }
}
