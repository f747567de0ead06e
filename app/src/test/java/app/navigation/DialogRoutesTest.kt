/*
 * Renders only the hard-update route in a nav host that starts at ForceUpdateRoute. It checks that
 * the dialog's message is shown and that tapping Update calls the supplied launchPlayStore lambda
 * exactly once.
 */
package app.navigation

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.navigation2.ForceUpdateRoute
import com.seldara.cosmicrewards.HiltTestActivity
import com.seldara.cosmicrewards.R
import com.seldara.cosmicrewards.ScreenBase
import org.junit.Assert.assertEquals
import org.junit.Test

/** The hard-update dialog (the stand-in Play Store never offers an update, so no journey reaches it). */
class DialogRoutesTest : ScreenBase<HiltTestActivity>(HiltTestActivity::class.java) {
    @Test fun hardUpdateDialogLaunchesPlayStore() {
        var launches = 0
        // The counting lambda takes the place of the real store launch, so the click is observed
        // as a count instead of a started activity.
        showNavHost(ForceUpdateRoute) { DialogRoutes.addHardUpdateRoute(navGraphBuilder = this, launchPlayStore = { launches++ }) }
        composeRule.onNodeWithText(composeRule.activity.getString(R.string.hard_update_message)).assertIsDisplayed()
        composeRule.onNodeWithText("Update").performClick()
        assertEquals(1, launches)
    }
}
