/*
 * Checks that FeatureFlagManager answers each flag's default before initialize, reports success
 * and notifies its listener on initialize, and then turns values written to DevCycleClient.values
 * into typed results. The manager is built from the same module providers the app uses, so the
 * test runs through the real wiring rather than hand-made parts. DevCycleClient.values is read on
 * every flag call, which is why each assertion after a write sees the new value immediately. It is
 * also shared static state, hence the clear after each test.
 */
package app.featureflag

import app.mode.ActionMode
import app.mode.EarningMode
import com.devcycle.sdk.android.api.DevCycleClient
import com.seldara.cosmicrewards.core.featureflag.models.CampaignConfig
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeatureFlagManagerTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Without this clear, a value written here would still be in the map for the next test, in
     * this class or another.
     */
    @After fun clearStandInValues() = DevCycleClient.values.clear()

    /** Built from the Hilt module's providers, as the app builds it. */
    private fun manager(): FeatureFlagManager {
        // The single value from provideStorage is handed both to the manager and to
        // provideCrmManager, so the two share it as they would in the app graph.
        val dispatchers = app.di.ServiceModule.provideStorage()
        return FeatureFlagManager(
            context,
            FeatureFlagModule.provideBuildConfigInfo(context),
            dispatchers,
            FeatureFlagModule.provideCrmManager(context, dispatchers),
        )
    }

    @Test fun flagsAnswerDefaultsUntilTheStandInSetsValuesAndModesMapFromThem() = runBlocking {
        val manager = manager()
        // No client before initialize: each flag answers its default.
        assertFalse(manager.isInitialized())
        // Before initialize there is no client, so emulator detection resolves to its default of
        // true and the earning mode to PlaytimeRewarded.
        assertTrue(manager.getEmulatorDetection().resolveValue() as Boolean)
        assertEquals(EarningMode.PlaytimeRewarded, manager.getEarningMode())

        var readyResult: String? = null
        manager.addListener { readyResult = it }
        // The three nulls leave the optional arguments unset. The listener registered above must
        // have received a non-null value by the time initialize returns, as the next line checks.
        assertTrue(manager.initialize(context, null, null, null) is FeatureFlagManager.Result.Success)
        assertTrue(manager.isInitialized() && readyResult != null)
        assertFalse(manager.isLanraTixEnabled())
        assertEquals(ActionMode.COMPLETE, manager.getOnboardingFlow())
        // With the map still empty, the campaign config is the default: view-all limits 10 and 4,
        // and a list size of 6.
        assertEquals(CampaignConfig(CampaignConfig.CategoryViewAllLimits(10, 4), 6), manager.getCampaignConfig())

        // Flag keys use hyphens, while fetchAllVariables reports the same flag under
        // earning_mode_android with underscores, as the last assertion shows.
        DevCycleClient.values["content-locking"] = true
        DevCycleClient.values["earning-mode-android"] = "playtime-optional"
        DevCycleClient.values["onboarding-flow-experiment"] = "shorten"
        DevCycleClient.values["campaign-config"] =
            JSONObject("""{"category_view_all_limits":{"recently_played":3,"all_categories":2},"ftue_list_size":8}""")
        assertTrue(manager.isLanraTixEnabled())
        assertEquals(EarningMode.PlaytimeOptional, manager.getEarningMode())
        assertEquals(ActionMode.SHORTEN, manager.getOnboardingFlow())
        assertEquals(CampaignConfig(CampaignConfig.CategoryViewAllLimits(3, 2), 8), manager.getCampaignConfig())
        assertEquals("playtime-optional", manager.fetchAllVariables()["earning_mode_android"])
    }
}
