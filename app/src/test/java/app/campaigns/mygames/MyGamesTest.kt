package app.campaigns.mygames

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.campaigns.di.CampaignsEntryPoint
import dagger.hilt.android.EntryPointAccessors
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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

/** My games: the games the server counts as installed are listed, and only those. */
@RunWith(RobolectricTestRunner::class)
class MyGamesTest {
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
    fun listsTheInstalledGames() {
        val g = EntryPointAccessors.fromApplication(
            ApplicationProvider.getApplicationContext<Application>(), CampaignsEntryPoint::class.java
        )
        val token = serverRule.server.signIn()
        g.tokenDao().setAccessToken(token)
        val install = Request.Builder()
            .url(serverRule.server.url() + "api/app/v1/app-installs")
            .header("Authorization", "Bearer $token")
            .post("""{"campaign_id": 4}""".toRequestBody("application/json".toMediaType()))
            .build()
        OkHttpClient().newCall(install).execute().close()

        val viewModel = MyGamesViewModel(SavedStateHandle(), g.gamesRepository())
        composeRule.setContent {
            val state by viewModel.stateFlow.collectAsState()
            MyGamesContent(state = state, onEvent = viewModel::handleEvent)
        }
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("Orbit Drift")).fetchSemanticsNodes().isNotEmpty() }
        assertFalse(composeRule.onAllNodes(hasText("Galaxy Miners")).fetchSemanticsNodes().isNotEmpty())
    }
}
