package ftue

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.campaigns.filter.CampaignLoader
import app.campaigns.filter.GetCampaignsUseCase
import app.locals.LocalCurrentActivity
import app.locals.LocalNavController
import app.locals.LocalScaffoldState
import app.signin.SignInEntryPoint
import com.devcycle.sdk.android.api.DevCycleClient
import com.seldara.cosmicrewards.core.models.campaign.Store
import dagger.hilt.android.EntryPointAccessors
import host.MainActivityHost
import org.junit.Assert.assertEquals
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

/** An activity that records the store launches the FTUE asks of the host. */
class StoreHostActivity : ComponentActivity(), MainActivityHost {
    val openedStoreUrls = mutableListOf<String>()
    override fun openAppStore(url: String, onError: (Throwable) -> Unit, onSuccess: (() -> Unit)?) {
        openedStoreUrls += url
        onSuccess?.invoke()
    }
    override fun clearIntent() = Unit
    override fun stopTrackingService() = Unit
    override fun startPermissionsServiceSafely() = Unit
    override fun onAppInstalled(campaignId: String) = Unit
    override fun startPermissionsService() = Unit
    override fun scheduleSuppressedCampaignsUpdate(shouldClearBundleIds: Boolean, isLanraTix: Boolean) = Unit
    override fun startInstallDetection(campaignId: String, packageName: String, appId: Int, store: Store, isLanraTixFlow: Boolean) = Unit
    override fun startTrackingService() = Unit
    override fun setTrackingEnabled(start: Boolean) = Unit
}

/** The FTUE dialog against the Hilt graph and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class FtueScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    private val serverRule = StandInServerRule()
    private val declared = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, StoreHostActivity::class.java))
        }
    }
    private val composeRule = createAndroidComposeRule<StoreHostActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(serverRule).around(declared).around(composeRule)

    private val picked = mutableListOf<Triple<String, String, Boolean>>()
    private var dismissed = false

    private fun showFtue() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val account = EntryPointAccessors.fromApplication(app, SignInEntryPoint::class.java)
        val ep = EntryPointAccessors.fromApplication(app, FtueEntryPoint::class.java)
        account.tokenDao().setAccessToken(serverRule.server.signIn())
        val games = ep.gamesRepository()
        val viewModel = FtueViewModel(
            CampaignLoader(GetCampaignsUseCase(games, ep.intentManager()), games, ep.intentManager(),
                account.dispatcherProvider(), account.featureFlagManager()),
            ep.launchPreparer(), account.eventTracker(), account.featureFlagManager(), app, account.dispatcherProvider(),
            SavedStateHandle(),
        )
        val owner = object : ViewModelStoreOwner {
            override val viewModelStore = ViewModelStore()
        }
        ViewModelProvider.create(owner, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T = viewModel as T
        })[FtueViewModel::class]
        composeRule.setContent {
            CompositionLocalProvider(
                LocalNavController provides rememberNavController(),
                LocalScaffoldState provides rememberScaffoldState(),
                LocalCurrentActivity provides composeRule.activity,
                LocalViewModelStoreOwner provides owner,
            ) {
                FtueScreen(onCampaignClicked = { id, pkg, go -> picked += Triple(id, pkg, go) }, onDismiss = { dismissed = true })
            }
        }
        awaitTrue("games shown") { composeRule.onAllNodes(hasText("Galaxy Miners")).fetchSemanticsNodes().isNotEmpty() }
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
    fun pickingAGameOpensItsDetails() {
        showFtue()
        composeRule.onNodeWithText("Galaxy Miners").performClick()
        awaitTrue("game picked") { picked.isNotEmpty() }
        assertEquals("1", picked.single().first)
        assertTrue(picked.single().third)
    }

    @Test
    fun withSkippedDetailsPickingAGameOpensTheStore() {
        DevCycleClient.values["skip-game-details"] = true
        try {
            showFtue()
            composeRule.onNodeWithText("Galaxy Miners").performClick()
            awaitTrue("store opened") { composeRule.activity.openedStoreUrls.isNotEmpty() }
            assertTrue(serverRule.server.requests().contains("GET /api/app/v1/prepare_blastoff/1"))
            assertTrue(dismissed)
        } finally {
            DevCycleClient.values.remove("skip-game-details")
        }
    }
}
