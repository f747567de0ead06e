/*
 * Opens SolviVanRoute in a NavHost with the placeholder routes added and checks that its headline
 * is displayed.
 */
package solvivan

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import app.navigation.addPlaceholderRoute
import app.navigation2.SolviVanRoute
import com.seldara.cosmicrewards.ScreenBase
import org.junit.Test

class SolviVanRouteTest : ScreenBase<ComponentActivity>(ComponentActivity::class.java) {
    @Test fun solviVanRouteShowsItsScreen() {
        showNavHost(SolviVanRoute) { addPlaceholderRoute() }
        composeRule.onNodeWithText("Pick 1 New Game to Play").assertIsDisplayed()
        // Matched in upper case and checked only for existence, so it passes even when the text is
        // not on screen.
        composeRule.onNodeWithText("125 players completed today".uppercase()).assertExists()
    }
}
