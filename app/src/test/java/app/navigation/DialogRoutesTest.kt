package app.navigation

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.navigation2.CosmicDialogRoute
import app.navigation2.ForceUpdateRoute
import app.navigation2.HomeRoute
import com.seldara.cosmicrewards.R
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogData
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogTextValue
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.RequestCode
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A bare activity on the app's Hilt graph, so hiltViewModel() works without MainActivity. */
class DialogHostActivity : ComponentActivity(), GeneratedComponentManagerHolder {
    private val components by lazy { ActivityComponentManager(this) }

    override fun componentManager() = components

    override fun generatedComponent(): Any = components.generatedComponent()
}

@RunWith(RobolectricTestRunner::class)
class DialogRoutesTest {
    @get:Rule(order = 0) val declared = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, DialogHostActivity::class.java))
        }
    }

    @get:Rule(order = 1) val rule = createAndroidComposeRule<DialogHostActivity>()

    @Test fun requestCodeDialogShowsItsTextsAndReportsPrimaryClick() {
        val clicks = mutableListOf<RequestCode>()
        rule.setContent {
            val navController = rememberNavController()
            NavHost(navController, startDestination = HomeRoute) {
                composable<HomeRoute> { Text("Home") }
                DialogRoutes.addRequestCodeDialog(
                    navGraphBuilder = this,
                    onPositiveClick = { clicks += it },
                    onNegativeClick = {},
                    onDismiss = { navController.popBackStack() },
                )
            }
            LaunchedEffect(Unit) {
                val data = CosmicDialogData(CosmicDialogTextValue.Text("Your stardust is ready"), R.string.hard_update_button)
                navController.navigate(CosmicDialogRoute(data, RequestCode(7)))
            }
        }
        rule.onNodeWithText("Your stardust is ready").assertIsDisplayed()
        rule.onNodeWithText("Update").performClick()
        rule.waitForIdle()
        assertEquals(listOf(RequestCode(7)), clicks)
        // dismissable with dismiss on primary click (the defaults): the dialog leaves the back stack
        rule.onNodeWithText("Your stardust is ready").assertDoesNotExist()
    }

    @Test fun hardUpdateDialogLaunchesPlayStore() {
        var launches = 0
        rule.setContent {
            NavHost(rememberNavController(), startDestination = ForceUpdateRoute) {
                DialogRoutes.addHardUpdateRoute(navGraphBuilder = this, launchPlayStore = { launches++ })
            }
        }
        rule.onNodeWithText(rule.activity.getString(R.string.hard_update_message)).assertIsDisplayed()
        rule.onNodeWithText("Update").performClick()
        assertEquals(1, launches)
    }
}
