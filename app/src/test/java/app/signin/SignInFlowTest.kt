package app.signin

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavHostController
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.designsystem.utils.WindowSizeClass
import app.locals.LocalCurrentActivity
import app.locals.LocalNavController
import app.locals.LocalScaffoldState
import app.locals.LocalWindowSizeClass
import app.navigation2.CampaignsMainDiscoveryRoute
import app.navigation2.LoginRoute
import app.navigation2.MainLanraTixRoute
import app.prefs2.PreferencesStore
import com.devcycle.sdk.android.api.DevCycleClient
import app.navigation2.OnboardingRoute
import com.google.android.gms.auth.api.signin.GoogleSignIn
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/** The sign-in screen against the Hilt graph and the stand-in server, up to the route after login. */
@RunWith(RobolectricTestRunner::class)
class SignInFlowTest {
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
            // A device always has an ANDROID_ID; Robolectric starts without one.
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        }
    }
    private val composeRule = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(serverRule).around(declared).around(composeRule)

    private lateinit var navController: NavHostController

    /** The view model as Hilt would build it, placed where hiltViewModel() finds it. */
    private fun viewModelOwner(): ViewModelStoreOwner {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val ep = EntryPointAccessors.fromApplication(app, SignInEntryPoint::class.java)
        val viewModel = SignInViewModel(
            SavedStateHandle(), ep.googleSignInOptions(), app, ep.loginRepository(), ep.modalInterceptorSource(),
            ep.tokenDao(), ep.eventTracker(), ep.featureFlagManager(), ep.crmManager(), ep.dispatcherProvider(),
            ep.buildConfigInfo(), ep.firebaseAnalytics(), ep.sessionManager(), ep.googleServerSideClientId(),
            ep.featureFlagReporter(), ep.lanraTixSettingsUseCase(),
        )
        val owner = object : ViewModelStoreOwner {
            override val viewModelStore = ViewModelStore()
        }
        ViewModelProvider.create(owner, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T = viewModel as T
        })[SignInViewModel::class]
        return owner
    }

    private fun showSignIn() {
        val owner = viewModelOwner()
        composeRule.setContent {
            navController = rememberNavController()
            CompositionLocalProvider(
                LocalNavController provides navController,
                LocalScaffoldState provides rememberScaffoldState(),
                LocalWindowSizeClass provides WindowSizeClass.fromSize(DpSize(320.dp, 470.dp)),
                LocalCurrentActivity provides composeRule.activity,
            ) {
                NavHost(navController, startDestination = LoginRoute) {
                    composable<LoginRoute> {
                        CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { SignInScreen() }
                    }
                    composable<OnboardingRoute> { Text("onboarding destination") }
                    composable<CampaignsMainDiscoveryRoute> { Text("discovery destination") }
                    composable<MainLanraTixRoute> { Text("locked discovery destination") }
                }
            }
        }
    }

    /** Clicks the button and answers the Google sign-in activity as the stand-in account. */
    private fun signInWithGoogle() {
        composeRule.onNodeWithText("Sign in with Google").performClick()
        composeRule.waitForIdle()
        val started = shadowOf(composeRule.activity).nextStartedActivityForResult
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.intent.action)
        shadowOf(composeRule.activity).receiveResult(started.intent, Activity.RESULT_OK, Intent())
    }

    private fun awaitDestination(route: KClass<*>) {
        val deadline = System.currentTimeMillis() + 10_000
        while (navController.currentDestination?.hasRoute(route) != true) {
            check(System.currentTimeMillis() < deadline) {
                "still at ${navController.currentDestination?.route}; served ${serverRule.server.requests()}"
            }
            shadowOf(Looper.getMainLooper()).idle()
            composeRule.waitForIdle()
            Thread.sleep(50)
        }
    }

    @Test
    fun showsItsTextsAndTheButton() {
        showSignIn()
        composeRule.onNodeWithText("Play games, reach goals, earn rewards").assertIsDisplayed()
        composeRule.onNodeWithText("COSMIC REWARDS").assertIsDisplayed()
        composeRule.onNodeWithText("Discover new games").assertIsDisplayed()
        composeRule.onNodeWithText("Sign in with Google").assertIsDisplayed()
    }

    @Test
    fun newAccountSignsInAndGoesToOnboarding() {
        showSignIn()
        signInWithGoogle()
        awaitDestination(OnboardingRoute::class)
        composeRule.onNodeWithText("onboarding destination").assertIsDisplayed()
        assertTrue(serverRule.server.requests().any { it == "POST /api/app/v1/sso/google" })
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertTrue(EntryPointAccessors.fromApplication(app, SignInEntryPoint::class.java).loginRepository().isLoggedIn())
        assertEquals(GoogleSignIn.TEST_EMAIL, GoogleSignIn.getLastSignedInAccount(app)?.email)
    }

    @Test
    fun completedProfileGoesToDiscovery() {
        serverRule.server.completeOnboarding()
        showSignIn()
        signInWithGoogle()
        awaitDestination(CampaignsMainDiscoveryRoute::class)
        // Login is gone from the back stack.
        assertTrue(navController.previousBackStackEntry == null)
    }

    @Test
    fun completedProfileWithLockedDiscoveryGoesToItsMainScreen() {
        serverRule.server.completeOnboarding()
        serverRule.server.setDiscoveryLocked(true)
        DevCycleClient.values["content-locking"] = true
        try {
            runBlocking { PreferencesStore.setLanraTixActive(ApplicationProvider.getApplicationContext(), true) }
            showSignIn()
            signInWithGoogle()
            awaitDestination(MainLanraTixRoute::class)
        } finally {
            DevCycleClient.values.remove("content-locking")
        }
    }

    @Test
    fun logOutClearsTheSessionAndTheGoogleAccount() {
        showSignIn()
        signInWithGoogle()
        awaitDestination(OnboardingRoute::class)
        val app = ApplicationProvider.getApplicationContext<Application>()
        val ep = EntryPointAccessors.fromApplication(app, SignInEntryPoint::class.java)
        // As the shell logs out: the Google client for a signed-in account, then the repository.
        if (GoogleSignIn.getLastSignedInAccount(app) != null) GoogleSignIn.getClient(app, ep.googleSignInOptions()).g()
        runBlocking { ep.loginRepository().logout() }

        assertTrue(serverRule.server.requests().contains("GET /api/app/v1/logout"))
        assertNull(ep.tokenDao().getAccessToken())
        assertNull(ep.tokenDao().getUserId())
        assertFalse(ep.loginRepository().isLoggedIn())
        assertNull(GoogleSignIn.getLastSignedInAccount(app))
    }
}
