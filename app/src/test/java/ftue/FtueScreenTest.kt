/*
 * StoreHostActivity is a Hilt test activity that also implements MainActivityHost. It records the
 * URLs passed to openAppStore and reports success, and all its other host calls do nothing.
 * FtueScreenTest turns on skip-game-details, signs in and shows FtueScreen alone in a nav host
 * inside that activity. It then waits for a game, taps it, and waits for the store to open. It
 * checks the prepare request the server saw and that the screen asked to be dismissed.
 */
package ftue

import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.composable
import app.locals.LocalCurrentActivity
import app.locals.LocalScaffoldState
import app.navigation2.HomeRoute
import com.devcycle.sdk.android.api.DevCycleClient
import com.seldara.cosmicrewards.HiltTestActivity
import com.seldara.cosmicrewards.ScreenBase
import com.seldara.cosmicrewards.core.models.campaign.Store
import host.MainActivityHost
import org.junit.Assert.assertTrue
import org.junit.Test

/** An activity that records the store launches the FTUE asks of the host. */
class StoreHostActivity : HiltTestActivity(), MainActivityHost {
    /**
     * Read by the test through composeRule.activity after the tap.
     */
    val openedStoreUrls = mutableListOf<String>()
    override fun openAppStore(url: String, onError: (Throwable) -> Unit, onSuccess: (() -> Unit)?) {
        // Records the URL and reports success synchronously; onError is never called here.
        openedStoreUrls += url
        onSuccess?.invoke()
    }
    /**
     * The remaining host calls do nothing, so the FTUE's other requests of the host leave no trace
     * in the test.
     */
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

/** The FTUE dialog on its own (a picked game opening its details: SignInJourneyTest): with the details skipped. */
class FtueScreenTest : ScreenBase<StoreHostActivity>(StoreHostActivity::class.java) {
    @Test
    fun withSkippedDetailsPickingAGameOpensTheStore() {
        // Set before the screen is shown, so the FTUE reads the skip when a game is picked.
        DevCycleClient.values["skip-game-details"] = true
        signIn()
        // Set by FtueScreen's onDismiss callback; checked after the store opens.
        var dismissed = false
        // The nav host starts at HomeRoute and supplies a closed-drawer scaffold state and this
        // activity as the current activity.
        showNavHost(
            HomeRoute,
            LocalScaffoldState provides ScaffoldState(DrawerState(DrawerValue.Closed), SnackbarHostState()),
            LocalCurrentActivity provides composeRule.activity,
        ) { composable<HomeRoute> { FtueScreen(onCampaignClicked = { _, _, _ -> }, onDismiss = { dismissed = true }) } }
        // fetchSemanticsNodes returns an empty list rather than failing when nothing matches, so
        // it can be polled while the games load.
        waitUntil("games shown") { composeRule.onAllNodes(hasText("Galaxy Miners")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Galaxy Miners").performClick()
        // The store opens only after the app's own asynchronous steps, so this polls the recorded
        // URLs instead of checking at once.
        waitUntil("store opened") { composeRule.activity.openedStoreUrls.isNotEmpty() }
        // The request list holds "METHOD path" strings, so this is an exact match on that request.
        assertTrue(server.requests().contains("GET /api/app/v1/prepare_blastoff/1"))
        assertTrue(dismissed)
    }
}
