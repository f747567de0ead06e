package app.account

import android.content.ComponentName
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToLog
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import app.navigation.addComposableRoute
import app.navigation.addSettingsRoute
import app.navigation.addProfileRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.designsystem.utils.WindowSizeClass
import app.di.StorageEntryPoint
import app.extras.ExtraRoutes
import app.locals.LocalNavController
import app.locals.LocalScaffoldState
import app.locals.LocalSnackbarHostStateKey
import app.locals.LocalWindowSizeClass
import app.navigation.DialogHostActivity
import app.navigation.addSecondaryRoutes
import app.navigation.addSupportRoute
import app.navigation2.RewardsScreenRoute
import dagger.hilt.android.EntryPointAccessors
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServerRule

/** Journeys on screen over the app's Hilt graph: a card redeemed, a notification read and swiped away, settings, the profile. */
@RunWith(RobolectricTestRunner::class)
class ScreenJourneysTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    @get:Rule(order = 0) val serverRule = StandInServerRule()
    @get:Rule(order = 1) val declared = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, DialogHostActivity::class.java))
        }
    }
    @get:Rule(order = 2) val rule = createAndroidComposeRule<DialogHostActivity>()

    /** The theme choice is process-wide: put it back for the next test. */
    @org.junit.After fun resetNightMode() = androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)

    @Test fun catalogShowsAndACardIsRedeemed() {
        val server = serverRule.server
        server.setPhoneVerified("+15555550100")
        val graph = EntryPointAccessors.fromApplication(rule.activity.application, StorageEntryPoint::class.java)
        graph.tokenDao().setAccessToken(server.signIn())
        rule.setContent {
            val navController = rememberNavController()
            val scaffoldState = rememberScaffoldState()
            CompositionLocalProvider(
                LocalNavController provides navController,
                LocalScaffoldState provides scaffoldState,
                LocalSnackbarHostStateKey provides scaffoldState.snackbarHostState,
                LocalWindowSizeClass provides WindowSizeClass.fromSize(DpSize(400.dp, 800.dp)),
            ) {
                Scaffold(scaffoldState = scaffoldState) {
                    NavHost(navController, startDestination = RewardsScreenRoute) {
                        addSupportRoute()
                        addSecondaryRoutes()
                        ExtraRoutes.addExtraDestinations(this)
                    }
                }
            }
        }
        try {
            rule.waitUntil(10_000) { rule.onAllNodes(hasText("Star Market")).fetchSemanticsNodes().isNotEmpty() }
        } catch (e: Throwable) {
            rule.onRoot().printToLog("TREE")
            throw AssertionError("requests: ${server.requests()}", e)
        }
        rule.onAllNodesWithText("$1").onFirst().performClick()
        try {
            rule.waitUntil(10_000) { rule.onAllNodes(hasText("Redeem")).fetchSemanticsNodes().isNotEmpty() }
        } catch (e: Throwable) {
            throw AssertionError("requests: ${server.requests()}\n" + rule.onRoot(useUnmergedTree = true).fetchSemanticsNode().let { dump(it) }, e)
        }
        rule.onAllNodesWithText("Redeem").onFirst().performClick()
        try {
            rule.waitUntil(10_000) { rule.onAllNodes(hasText("Redeem this gift card?")).fetchSemanticsNodes().isNotEmpty() }
        } catch (e: Throwable) {
            throw AssertionError("requests: ${server.requests()}\n" + rule.onAllNodes(androidx.compose.ui.test.isRoot(), useUnmergedTree = true).fetchSemanticsNodes().joinToString("\n---\n") { dump(it) }, e)
        }
        // The confirmation names the card; confirming redeems it.
        rule.onNode(hasText("Star Market gift card for 1000 stardust", substring = true)).assertExists()
        rule.onNode(hasText("Redeem") and androidx.compose.ui.test.hasAnyAncestor(androidx.compose.ui.test.isDialog())).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (server.balance() != 5000L && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        org.junit.Assert.assertEquals(5000L, server.balance())
    }

    @Test fun notificationIsMarkedReadAndSwipedAway() {
        val server = serverRule.server
        val graph = EntryPointAccessors.fromApplication(rule.activity.application, StorageEntryPoint::class.java)
        graph.tokenDao().setAccessToken(server.signIn())
        rule.setContent {
            val navController = rememberNavController()
            val scaffoldState = rememberScaffoldState()
            CompositionLocalProvider(
                LocalNavController provides navController,
                LocalScaffoldState provides scaffoldState,
                LocalSnackbarHostStateKey provides scaffoldState.snackbarHostState,
                LocalWindowSizeClass provides WindowSizeClass.fromSize(DpSize(400.dp, 800.dp)),
            ) {
                Scaffold(scaffoldState = scaffoldState) {
                    NavHost(navController, startDestination = app.navigation2.NotificationsRoute) { addComposableRoute() }
                }
            }
        }
        fun idleUntil(what: String, condition: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (!condition()) {
                check(System.currentTimeMillis() < deadline) { "timed out waiting for $what: ${server.requests()}" }
                shadowOf(android.os.Looper.getMainLooper()).idle()
                rule.waitForIdle()
                Thread.sleep(20)
            }
        }
        idleUntil("list") { rule.onAllNodes(hasText("Welcome to Cosmic Rewards!")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasText("Welcome to Cosmic Rewards!")).performClick()
        idleUntil("read") { "POST /api/app/v1/notifications" in server.requests() }
        rule.onNode(hasText("Install a game to start earning stardust.")).performTouchInput { swipeLeft() }
        idleUntil("deleted") { "POST /api/app/v1/notifications/delete" in server.requests() }
        idleUntil("gone") { rule.onAllNodes(hasText("Install a game to start earning stardust.")).fetchSemanticsNodes().isEmpty() }
    }

    @Test fun settingsChangeTheThemeAndDeleteTheAccount() {
        val server = serverRule.server
        server.completeOnboarding()
        val graph = EntryPointAccessors.fromApplication(rule.activity.application, StorageEntryPoint::class.java)
        graph.tokenDao().setAccessToken(server.signIn())
        var loggedOut = false
        rule.setContent {
            val navController = rememberNavController()
            val scaffoldState = rememberScaffoldState()
            CompositionLocalProvider(
                LocalNavController provides navController,
                LocalScaffoldState provides scaffoldState,
                LocalSnackbarHostStateKey provides scaffoldState.snackbarHostState,
                LocalWindowSizeClass provides WindowSizeClass.fromSize(DpSize(400.dp, 800.dp)),
            ) {
                Scaffold(scaffoldState = scaffoldState) {
                    NavHost(navController, startDestination = app.navigation2.SettingsRoute) { addSettingsRoute { loggedOut = true } }
                }
            }
        }
        rule.onAllNodes(androidx.compose.ui.test.hasTestTag("themes_radio_btn"), useUnmergedTree = true)[1].performClick()
        rule.waitForIdle()
        assertEquals(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES, androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode())

        rule.onNode(hasText("Delete account")).performScrollTo().performClick()
        rule.onNode(hasText("Delete account") and androidx.compose.ui.test.hasAnyAncestor(androidx.compose.ui.test.isDialog())).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        while (!loggedOut && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            rule.waitForIdle()
            Thread.sleep(20)
        }
        assertTrue("DELETE /api/app/v1/account" in server.requests())
        assertTrue(loggedOut)
    }

    @Test fun profileShowsTheServerFigures() {
        val server = serverRule.server
        server.completeOnboarding()
        val graph = EntryPointAccessors.fromApplication(rule.activity.application, StorageEntryPoint::class.java)
        graph.tokenDao().setAccessToken(server.signIn())
        rule.setContent {
            val navController = rememberNavController()
            val scaffoldState = rememberScaffoldState()
            CompositionLocalProvider(
                LocalNavController provides navController,
                LocalScaffoldState provides scaffoldState,
                LocalSnackbarHostStateKey provides scaffoldState.snackbarHostState,
                LocalWindowSizeClass provides WindowSizeClass.fromSize(DpSize(400.dp, 800.dp)),
            ) {
                Scaffold(scaffoldState = scaffoldState) {
                    NavHost(navController, startDestination = app.navigation2.ProfileRoute) { addProfileRoute() }
                }
            }
        }
        val deadline = System.currentTimeMillis() + 10_000
        while (rule.onAllNodes(hasText("6000")).fetchSemanticsNodes().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            rule.waitForIdle()
            Thread.sleep(20)
        }
        rule.onNode(hasText("Stardust balance")).assertExists()
        assertTrue(rule.onAllNodes(hasText("6000")).fetchSemanticsNodes().isNotEmpty())
        rule.onNode(androidx.compose.ui.test.hasScrollAction()).performScrollToNode(hasText("Welcome bonus"))
        rule.onNode(hasText("Welcome bonus")).assertExists()
    }

    private fun dump(node: androidx.compose.ui.semantics.SemanticsNode, indent: String = ""): String =
        indent + node.config.toString() + "\n" + node.children.joinToString("") { dump(it, "$indent  ") }
}
