package solvivan

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.navigation.addPlaceholderRoute
import app.navigation2.SolviVanRoute
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SolviVanRouteTest {
    @get:Rule(order = 0) val declared = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1) val rule = createAndroidComposeRule<ComponentActivity>()

    @Test fun solviVanRouteShowsItsScreen() {
        rule.setContent {
            NavHost(rememberNavController(), startDestination = SolviVanRoute) { addPlaceholderRoute() }
        }
        rule.onNodeWithText("Pick 1 New Game to Play").assertIsDisplayed()
        rule.onNodeWithText("125 players completed today".uppercase()).assertExists()
    }
}
