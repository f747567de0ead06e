package app.model

import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.CompositionLocalProvider
import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.compose.rememberNavController
import analytics.AnalyticsTracker
import app.auth.AuthTestGraph
import app.auth.authRepository
import app.designsystem.utils.WindowSizeClass
import app.locals.LocalNavController
import app.locals.LocalScaffoldState
import app.locals.LocalWindowSizeClass
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServerRule
import java.time.Clock

@RunWith(RobolectricTestRunner::class)
class AvatarChangeTest {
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
    fun pickedAvatarIsSentToTheServer() {
        val graph = AuthTestGraph()
        graph.tokenDao.setAccessToken(serverRule.server.signIn())
        val viewModel = AvatarViewModel(
            graph.authRepository(),
            AnalyticsTracker(graph.dispatchers, Clock.systemUTC()),
            SavedStateHandle(mapOf("avatarId" to 1)),
        )
        composeRule.setContent {
            CompositionLocalProvider(
                LocalNavController provides rememberNavController(),
                LocalScaffoldState provides rememberScaffoldState(),
                LocalWindowSizeClass provides WindowSizeClass.fromSize(DpSize(400.dp, 800.dp)),
            ) { AvatarScreen(viewModel) }
        }
        composeRule.waitUntil(5_000) {
            composeRule.onAllNodes(androidx.compose.ui.test.hasTestTag("avatar_item_indexed_2")).fetchSemanticsNodes().isNotEmpty()
        }
        composeRule.onNodeWithTag("avatar_item_indexed_2", useUnmergedTree = true).performClick()
        composeRule.onNodeWithText("Update avatar").performClick()
        composeRule.waitUntil(5_000) { "POST /api/app/v1/register/avatar" in serverRule.server.requests() }
        composeRule.waitForIdle()
        assertTrue(graph.tokenDao.hasUserSelectedAvatar())
    }
}
