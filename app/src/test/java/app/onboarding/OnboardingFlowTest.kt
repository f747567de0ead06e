package app.onboarding

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.demographic.DemographicViewModel
import app.designsystem.utils.WindowSizeClass
import app.locals.LocalNavController
import app.locals.LocalSnackbarHostStateKey
import app.locals.LocalWindowSizeClass
import app.navigation2.CampaignsMainDiscoveryRoute
import app.navigation2.OnboardingRoute
import app.signin.SignInEntryPoint
import app.termsandconditions.TermsAndConditionsViewModel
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
import kotlin.reflect.KClass

/** Onboarding of a new account (demographics, terms) against the Hilt graph and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class OnboardingFlowTest {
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
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
    private val composeRule = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(serverRule).around(declared).around(composeRule)

    private lateinit var navController: NavHostController
    private var loggedOut = false

    /** The step view models as Hilt would build them, placed where hiltViewModel() finds them. */
    private fun viewModelOwner(): ViewModelStoreOwner {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val ep = EntryPointAccessors.fromApplication(app, SignInEntryPoint::class.java)
        ep.tokenDao().setAccessToken(serverRule.server.signIn())
        ep.tokenDao().setNewUser(true)
        val owner = object : ViewModelStoreOwner {
            override val viewModelStore = ViewModelStore()
        }
        fun <T : ViewModel> put(type: KClass<T>, viewModel: ViewModel) {
            ViewModelProvider.create(owner, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <V : ViewModel> create(modelClass: KClass<V>, extras: CreationExtras): V = viewModel as V
            })[type]
        }
        put(OnboardingViewModel::class, OnboardingViewModel(
            SavedStateHandle(), app, ep.termsRepository(), ep.tokenDao(), ep.profileRepository(), ep.dispatcherProvider(),
            ep.eventTracker(), ep.featureFlagManager(), ep.sessionManager(),
        ))
        put(DemographicViewModel::class, DemographicViewModel(
            ep.loginRepository(), ep.tokenDao(), app, ep.dispatcherProvider(), ep.eventTracker(), ep.featureFlagManager(),
            SavedStateHandle(),
        ))
        put(TermsAndConditionsViewModel::class, TermsAndConditionsViewModel(
            SavedStateHandle(), ep.termsRepository(), ep.eventTracker(), ep.featureFlagManager(), ep.lanraTixSettingsUseCase(),
        ))
        return owner
    }

    private fun showOnboarding() {
        val owner = viewModelOwner()
        composeRule.setContent {
            navController = rememberNavController()
            CompositionLocalProvider(
                LocalNavController provides navController,
                LocalSnackbarHostStateKey provides SnackbarHostState(),
                LocalWindowSizeClass provides WindowSizeClass.fromSize(DpSize(320.dp, 470.dp)),
            ) {
                NavHost(navController, startDestination = OnboardingRoute) {
                    composable<OnboardingRoute> {
                        CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
                            OnboardingScreen(onLogOut = { loggedOut = true })
                        }
                    }
                    composable<CampaignsMainDiscoveryRoute> { Text("discovery destination") }
                }
            }
        }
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

    private fun awaitText(text: String) =
        awaitTrue("showing $text") { composeRule.onAllNodesWithTextCount(text) > 0 }

    /** The terms' buttons move when the text comes in: tap them once it has. */
    private fun awaitTermsLoaded() = awaitTrue("terms loaded") {
        composeRule.onAllNodes(androidx.compose.ui.test.hasTestTag("t_c_loading_tag")).fetchSemanticsNodes().isEmpty()
    }

    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size

    @Test
    fun newAccountOnboardsToDiscovery() {
        showOnboarding()
        awaitText("Female")
        composeRule.onNodeWithText("Female").performClick()
        composeRule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).onFirst()
            .performSemanticsAction(SemanticsActions.SetProgress) { it(25f) }
        awaitText("Astronaut")
        composeRule.onNodeWithText("Comet").performScrollTo().performClick()
        composeRule.onNodeWithText("Continue").performScrollTo().performClick()

        // Terms step: accept.
        awaitText("Back")
        awaitTermsLoaded()
        composeRule.mainClock.advanceTimeBy(2_000)
        composeRule.onNodeWithText("Back").performClick()

        awaitTrue("at discovery") { navController.currentDestination?.hasRoute(CampaignsMainDiscoveryRoute::class) == true }
        val served = serverRule.server.requests()
        assertTrue(served.toString(), served.contains("POST /api/app/v1/register/details"))
        assertTrue(served.toString(), served.contains("POST /api/app/v1/register/avatar"))
        assertTrue(served.toString(), served.contains("POST /api/app/v1/register/terms"))
        assertFalse(loggedOut)
    }

    @Test
    fun decliningTheTermsLogsOut() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val ep = EntryPointAccessors.fromApplication(app, SignInEntryPoint::class.java)
        // A profile with gender and birthday starts at the terms step.
        ep.tokenDao().setUserGender("female")
        ep.tokenDao().setUserBirthday("2000-01-01")
        showOnboarding()
        awaitText("Next")
        awaitTermsLoaded()
        composeRule.mainClock.advanceTimeBy(2_000)
        composeRule.onNodeWithText("Next").performClick()
        awaitText("Done")
        composeRule.onNodeWithText("Done").performClick()
        awaitTrue("logged out") { loggedOut }
        assertFalse(serverRule.server.requests().contains("POST /api/app/v1/register/terms"))
    }
}
