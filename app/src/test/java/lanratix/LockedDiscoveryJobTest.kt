package lanratix

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import androidx.test.core.app.ApplicationProvider
import analytics.AnalyticsTracker
import api.service.ApiServices
import app.api3.CampaignRepositoryImpl
import app.campaign3.CampaignIntentLoader
import app.campaign3.OfferRepository
import app.campaigns.filter.AppInstallManager
import app.campaigns.filter.LaunchPreparer
import stardust.StardustRepository
import feature.lanratix.details.LanraTixDetailsScreen
import feature.lanratix.details.LanraTixViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import app.earnings.entity.StardustHeaderValueEntity
import store.StoreLauncher
import app.cyrenor.LanraTixCampaignsUseCase
import app.cyrenor.LanraTixSettingsUseCase
import app.database.StardustHeaderDao
import app.featureflag.FeatureFlagManager
import app.featureflag.FeatureFlagModule
import app.lanratix.LanraTixRepository
import app.launch.AndroidAppLauncher
import app.locals.LocalNavController
import app.navigation2.LanraTixCampaignDetailsRoute
import app.navigation2.MainLanraTixRoute
import app.network.headers.AppHeadersInterceptor
import app.network.interceptors.AccessTokenInterceptor
import app.realtime.NetworkModule
import app.session.SessionManager
import app.util.DefaultStorage
import com.devcycle.sdk.android.api.DevCycleClient
import com.seldara.cosmicrewards.core.data.games.dto.InstalledGameBodyDTO
import java.lang.reflect.Proxy
import java.time.Clock
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import rewards.headers.AppVersionHeader
import rewards.headers.PlayerDiscoveryHeader
import rewards.headers.StardustHeader
import session.SessionStorage
import stubs.server.StandInServerRule

/**
 * The locked discovery against the stand-in: a locked account lands on the locked list, an
 * install reported to the server moves the lock's progress, and a locked campaign opens its
 * details.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class LockedDiscoveryJobTest {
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

    @After fun clearFlags() = DevCycleClient.values.clear()

    @Suppress("UNCHECKED_CAST")
    private fun <T> inert(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null } as T

    /** The locked discovery's chain wired by hand, as the Hilt graph wires it. */
    private inner class Graph {
        val context: Context = ApplicationProvider.getApplicationContext()
        val prefs = context.getSharedPreferences("lanratix-test", Context.MODE_PRIVATE)
        val tokenDao = SessionStorage(prefs)
        val dispatchers = DefaultStorage()
        val session = SessionManager(context, AndroidAppLauncher(context), dispatchers, prefs)
        val tracker = AnalyticsTracker(dispatchers, Clock.systemUTC())
        val stardustDao = object : StardustHeaderDao {
            val header = MutableStateFlow<StardustHeaderValueEntity?>(null)
            override fun observeHeader() = header
            override fun getHeader() = header.value
            override suspend fun insert(header: StardustHeaderValueEntity) { this.header.value = header }
            override suspend fun clearAll() { header.value = null }
        }
        private val client = OkHttpClient.Builder()
            .addInterceptor(AccessTokenInterceptor(tokenDao))
            .addInterceptor(
                AppHeadersInterceptor(AppVersionHeader(), StardustHeader(stardustDao), PlayerDiscoveryHeader(session)),
            )
            .build()
        private val module = NetworkModule()
        private val retrofit = module.provideRetrofit(client, module.provideMoshi(), context)
        val campaignApi = ApiServices.createCampaignService(retrofit)
        val lanraTixRepository = LanraTixRepository(ApiServices.createLanraTixService(retrofit), inert(app.database.CampaignDao::class.java))
        val gamesRepository = CampaignRepositoryImpl(
            campaignApi, tokenDao, inert(app.database.CampaignDao::class.java),
            inert(app.database.SuppressedCampaignDao::class.java), dispatchers, tracker,
        )
        val crmManager = FeatureFlagModule.provideCrmManager(context, dispatchers)
        val flags = FeatureFlagManager(context, FeatureFlagModule.provideBuildConfigInfo(context), dispatchers, crmManager)

        fun mainViewModel() = MainLanraTixViewModel(
            LanraTixSettingsUseCase(lanraTixRepository, flags, crmManager, session),
            LanraTixCampaignsUseCase(lanraTixRepository, gamesRepository, dispatchers, tracker),
            OfferRepository(dispatchers),
            gamesRepository,
            flags,
            crmManager,
            session,
            SavedStateHandle(),
        )

        private val intentManager = AndroidAppLauncher(context)
        private val storeLauncher = StoreLauncher(intentManager, context)

        fun detailsViewModel(savedStateHandle: SavedStateHandle) = LanraTixViewModel(
            gamesRepository,
            lanraTixRepository,
            LaunchPreparer(gamesRepository, dispatchers, tracker),
            AppInstallManager(context, storeLauncher),
            CampaignIntentLoader(intentManager, dispatchers),
            OfferRepository(dispatchers),
            storeLauncher,
            session,
            tracker,
            context as Application,
            dispatchers,
            crmManager,
            flags,
            savedStateHandle,
            StardustRepository(stardustDao),
            SharingStarted.Eagerly,
        )
    }

    private fun waitForText(text: String) = composeRule.waitUntil(10_000) {
        // waitUntil does not run the main looper, where the server's answers are delivered.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun lockedAccountSeesTheLockedListProgressMovesAndACampaignOpensItsDetails() {
        val server = serverRule.server
        server.lockDiscovery(requiredInstalls = 2, requiredGoals = null, bonusDollars = 5)
        val graph = Graph()
        graph.tokenDao.setAccessToken(server.signIn())
        runBlocking { assertTrue(graph.flags.initialize(graph.context, null, null, null) is FeatureFlagManager.Result.Success) }
        DevCycleClient.values["content-locking"] = true
        // Any signed-in answer carries the stand-in's discovery-locked header, which marks the session as locked.
        runBlocking { graph.gamesRepository.fetchInstalledCampaigns() }
        val deadline = System.currentTimeMillis() + 5_000
        while (!runBlocking { graph.session.loadUserData() } && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(runBlocking { graph.session.loadUserData() })
        val viewModel = graph.mainViewModel()

        composeRule.setContent {
            val navController = rememberNavController()
            CompositionLocalProvider(LocalNavController provides navController) {
                NavHost(navController, startDestination = MainLanraTixRoute) {
                    composable<MainLanraTixRoute> { MainLanraTixScreen(viewModel) }
                    composable<LanraTixCampaignDetailsRoute> { entry ->
                        Text("Details of ${entry.toRoute<LanraTixCampaignDetailsRoute>().campaignId}")
                        LanraTixDetailsScreen(viewModel = graph.detailsViewModel(entry.savedStateHandle))
                    }
                }
            }
        }

        // The locked list: the locked home's groups, and no install yet on the lock.
        waitForText("Galaxy Miners")
        waitForText("0/2")
        assertTrue("POST /api/app/v1/discovery-lock" in server.requests())

        // An install reported to the server moves the lock's progress; the installed game leaves the list.
        runBlocking { graph.campaignApi.postAppInstalls(InstalledGameBodyDTO(1, null)) }
        graph.context.sendBroadcast(Intent(CAMPAIGN_INSTALLED_ACTION).setPackage(graph.context.packageName))
        waitForText("1/2")
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("Galaxy Miners")).fetchSemanticsNodes().isEmpty() }

        // A locked campaign opens its details.
        composeRule.onNodeWithText("Star Blocks").performClick()
        waitForText("Details of 2")
        composeRule.waitUntil(10_000) {
            composeRule.onAllNodes(hasText("Reach level 5", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
        assertTrue("GET /api/app/v1/campaigns/2" in server.requests())
        composeRule.onNodeWithText("Install").assertExists()
    }
}
