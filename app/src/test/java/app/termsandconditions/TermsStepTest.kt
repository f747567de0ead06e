package app.termsandconditions

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.locals.LocalSnackbarHostStateKey
import app.signin.SignInEntryPoint
import dagger.hilt.android.EntryPointAccessors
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
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServerRule

/** The terms step of onboarding against the Hilt graph and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TermsStepTest {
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

    private var loggedOut = false
    private var continued = false

    private fun showTerms() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val ep = EntryPointAccessors.fromApplication(app, SignInEntryPoint::class.java)
        ep.tokenDao().setAccessToken(serverRule.server.signIn())
        val viewModel = TermsAndConditionsViewModel(
            SavedStateHandle(), ep.termsRepository(), ep.eventTracker(), ep.featureFlagManager(), ep.lanraTixSettingsUseCase(),
        )
        composeRule.setContent {
            CompositionLocalProvider(LocalSnackbarHostStateKey provides SnackbarHostState()) {
                TermsAndConditionsScreen(viewModel = viewModel, onLogOut = { loggedOut = true }, onContinue = { continued = true })
            }
        }
        awaitTrue("terms loaded") { composeRule.onAllNodes(androidx.compose.ui.test.hasTestTag("t_c_loading_tag")).fetchSemanticsNodes().isEmpty() }
    }

    private fun awaitTrue(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "not $what; served ${serverRule.server.requests()}" }
            shadowOf(Looper.getMainLooper()).idle()
            composeRule.waitForIdle()
            Thread.sleep(50)
        }
    }

    @Test
    fun declineAndQuitLogsOut() {
        showTerms()
        assertTrue(serverRule.server.requests().contains("GET /api/app/v1/terms"))
        composeRule.onNodeWithText("Next").performClick()
        composeRule.onNodeWithText("Privacy note").assertExists()
        composeRule.onNodeWithText("Done").performClick()
        awaitTrue("logged out") { loggedOut }
        assertFalse(continued)
        assertFalse(serverRule.server.requests().contains("POST /api/app/v1/register/terms"))
    }

    @Test
    fun acceptRecordsTheTermsAndContinues() {
        showTerms()
        composeRule.onNodeWithTag("t_c_screen_tag").assertExists()
        composeRule.onNodeWithText("Back").performClick()
        awaitTrue("continued") { continued }
        assertTrue(serverRule.server.requests().contains("POST /api/app/v1/register/terms"))
        assertFalse(loggedOut)
    }
}
