/*
 * Builds the screen state by hand rather than through a view model, renders
 * MainLanraTixScreenContent with it, and reads back the actions the screen sends through onAction.
 */
package lanratix

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.lanratix.LanraTixCampaign
import com.seldara.cosmicrewards.ScreenBase
import org.junit.Assert.assertEquals
import org.junit.Test

/** The V2 locked discovery in its flat-list orientation (its view model builds none yet): each campaign is a card; tapping one previews it. */
class LockedListOrientationTest : ScreenBase<ComponentActivity>(ComponentActivity::class.java) {
    @Test
    fun listOrientationShowsEachCampaignAndPreviewsTheTappedOne() {
        val campaigns = listOf(
            LanraTixCampaign(id = "1", name = "Nebula Quest", packageName = "com.example.nebula"),
            LanraTixCampaign(id = "2", name = "Comet Racer", packageName = "com.example.comet"),
        )
        // Every action lands here, so the final equality also fails if a tap sends more than one
        // action.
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
        // Clicks the second card, so the expected action must carry campaigns[1], not the first
        // campaign shown.
        composeRule.onNodeWithText("Comet Racer").performClick()
        assertEquals(listOf<LanraTixAction>(LanraTixAction.OnCampaignClicked(campaigns[1])), actions)
    }
}
