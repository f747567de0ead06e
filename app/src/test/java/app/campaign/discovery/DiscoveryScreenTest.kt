package app.campaign.discovery

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.campaigns.di.CampaignsEntryPoint
import app.locals.LocalNavController
import app.locals.LocalScaffoldState
import androidx.compose.material.rememberScaffoldState
import dagger.hilt.android.EntryPointAccessors
import discovery.CampaignMainDiscoveryRoute
import org.junit.Assert.assertEquals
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

/** Main discovery: the home groups from the stand-in server are listed with their campaigns. */
@RunWith(RobolectricTestRunner::class)
class DiscoveryScreenTest {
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

    private fun viewModel(): CampaignsMainDiscoveryViewModel {
        val g = EntryPointAccessors.fromApplication(
            ApplicationProvider.getApplicationContext<Application>(), CampaignsEntryPoint::class.java
        )
        g.tokenDao().setAccessToken(serverRule.server.signIn())
        return CampaignsMainDiscoveryViewModel(
            SavedStateHandle(), g.gamesRepository(), g.getCampaignGroupsUseCase(), g.userBonusesRepository(),
            g.firstTimeBonusUseCase(), g.rewardsDataSource(), g.loginRepository(), g.earningsRepository(),
            g.pervasiveNotificationsRepository(), g.eventTracker(), g.featureFlagManager(), g.application(),
            g.dispatcherProvider(), g.sessionManager(), g.tokenDao(), g.uniqueCampaignCounter(),
        )
    }

    @Test
    fun showsTheHomeGroupsAndTheirCampaigns() {
        val viewModel = viewModel()
        composeRule.setContent {
            CompositionLocalProvider(
                LocalNavController provides rememberNavController(),
                LocalScaffoldState provides rememberScaffoldState(),
            ) {
                CampaignMainDiscoveryRoute(viewModel)
            }
        }
        composeRule.waitUntil(10_000) {
            composeRule.onAllNodes(hasText("Featured")).fetchSemanticsNodes().isNotEmpty()
        }
        composeRule.onNodeWithText("Featured").assertExists()
        composeRule.onNodeWithText("Puzzle").assertExists()
        composeRule.onAllNodes(hasText("Galaxy Miners"))[0].assertExists()
    }

    @Test
    fun campaignAndViewAllClicksNavigate() {
        val viewModel = viewModel()
        composeRule.setContent {
            CompositionLocalProvider(
                LocalNavController provides rememberNavController(),
                LocalScaffoldState provides rememberScaffoldState(),
            ) {
                CampaignMainDiscoveryRoute(viewModel)
            }
        }
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("Featured")).fetchSemanticsNodes().isNotEmpty() }
        val featured = (viewModel.stateFlow.value.discoveryScreenItems.first() as DiscoverySection.CampaignsSection).campaignsGroup
        viewModel.handleEvent(DiscoveryEvent2.CampaignClicked(featured.campaigns.first()))
        assertEquals(
            DiscoveryEvent.NavigateToCampaignDetails(featured.campaigns.first().id, featured.campaigns.first().app.bundleId),
            viewModel.effects.value,
        )
        viewModel.handleEvent(DiscoveryEvent2.MarkEffectAsConsumed)
        viewModel.handleEvent(DiscoveryEvent2.ViewAllClicked(featured.copy(type = app.earning.CardStyle.RECENTLY_PLAYED)))
        assertEquals(DiscoveryEvent.NavigateToMyGames, viewModel.effects.value)
    }
}
