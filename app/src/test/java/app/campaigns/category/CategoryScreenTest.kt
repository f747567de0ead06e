package app.campaigns.category

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.campaigns.di.CampaignsEntryPoint
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertFalse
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

/** Category: opening a group lists that group's campaigns from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CategoryScreenTest {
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

    @Test
    fun listsTheCampaignsOfTheOpenedCategory() {
        val g = EntryPointAccessors.fromApplication(
            ApplicationProvider.getApplicationContext<Application>(), CampaignsEntryPoint::class.java
        )
        g.tokenDao().setAccessToken(serverRule.server.signIn())
        val viewModel = CampaignsByCategoryViewModel(g.getCampaignsUseCase(), SavedStateHandle(mapOf("categoryId" to "category-2")))
        composeRule.setContent {
            val state by viewModel.stateFlow.collectAsState()
            CampaignList(state = state, onEvent = viewModel::onEvent)
        }
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("Comet Racer")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Orbit Drift").assertExists()
        assertFalse(composeRule.onAllNodes(hasText("Galaxy Miners")).fetchSemanticsNodes().isNotEmpty())
    }
}
