package com.seldara.cosmicrewards

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.provider.Settings
import com.devcycle.sdk.android.api.DevCycleClient
import com.seldara.cosmicrewards.activities.main.MainActivity
import com.seldara.cosmicrewards.services.PermissionsService
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServerRule

/** Playtime rewards need overlay, usage and notification access: the launch of a game asks for them first. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class PermissionsJourneyTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    @get:Rule val serverRule = StandInServerRule()
    private val app = StartHarness()
    private val application get() = RuntimeEnvironment.getApplication()

    @After fun finish() {
        app.finish()
        DevCycleClient.values.clear()
    }

    /** Signed in, on the details of a game that is not installed, with none of the permissions granted. */
    private fun openStarBlocks() {
        DevCycleClient.values["campaign-config"] = JSONObject("""{"category_view_all_limits":{"recently_played":0,"all_categories":1},"ftue_list_size":6}""")
        serverRule.server.completeOnboarding()
        app.tokenDao.setAccessToken(serverRule.server.signIn())
        app.tokenDao.setTermsAccepted(true)
        app.tokenDao.setSignUpCompleted(true)
        app.start()
        app.waitForText("Puzzle")
        app.click("See all", app.texts().let { it.subList(0, it.indexOf("Puzzle")).count { t -> t == "See all" } })
        app.waitForText("Star Blocks")
        app.click("Star Blocks")
        app.waitForText("Install")
    }

    private fun nextStartedActivity(what: String, matches: (Intent) -> Boolean): Intent {
        var intent: Intent? = null
        app.waitFor(what) { intent = shadowOf(application).nextStartedActivity; intent?.let(matches) == true }
        return intent!!
    }

    @Test fun installWithoutPermissionsShowsThemOpensTheirSettingsAndGoesOnToTheStoreOnceGranted() {
        openStarBlocks()

        // In the playtime-rewarded mode (the flag's default) usage comes before overlay; notifications last.
        app.click("Install")
        app.waitForText("Earn more")
        val items = listOf("COUNT THE TIME YOU PLAY", "SHOW YOUR PROGRESS WHILE YOU PLAY", "HEAR ABOUT NEW REWARDS")
        assertEquals(items, app.texts().filter { it in items })
        // No store page yet (the shell's own notification request may have been started on the way).
        assertNull(generateSequence { shadowOf(application).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW })

        // Each tap asks for the first missing one: overlay, on this app's page.
        app.click("Earn more")
        val overlay = nextStartedActivity("the overlay settings") { it.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION }
        assertEquals("package:${application.packageName}", overlay.dataString)

        // Granted in the settings; back in the app, the screen goes on to the store.
        grantAll()
        // With all of them held, the screen going from sight starts no permissions service.
        app.controller.pause()
        app.settle()
        assertNull(generateSequence { shadowOf(application).nextStartedService }.firstOrNull { it.component?.className == PermissionsService::class.java.name })
        app.controller.resume()
        val store = nextStartedActivity("the store opening") { it.action == Intent.ACTION_VIEW }
        assertEquals("https://play.google.com/store/apps/details?id=com.example.games.starblocks", store.dataString)
        app.waitFor("the permissions screen closing") { "Earn more" !in app.texts() }
    }

    @Test fun leavingForTheSettingsWithOneMissingStartsThePermissionsServiceWhichBringsTheAppBackOnceAllAreGranted() {
        openStarBlocks()
        app.click("Install")
        app.waitForText("Earn more")
        app.click("Earn more")
        nextStartedActivity("the overlay settings") { it.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION }

        // The settings page takes the screen: the host starts the service that follows the user there.
        app.controller.pause()
        app.waitFor("the permissions service starting") { shadowOf(application).nextStartedService?.component?.className == PermissionsService::class.java.name }

        // Run, it follows the grants: overlay -> usage-access settings; all -> the app back with its done action.
        ShadowSettings.setCanDrawOverlays(true)
        Robolectric.buildService(PermissionsService::class.java).create().startCommand(0, 1)
        nextStartedActivity("the usage-access settings") { it.action == Settings.ACTION_USAGE_ACCESS_SETTINGS }
        grantAll()
        nextStartedActivity("the app coming back") { it.action == "ac_perm_ob_done" && it.component?.className == MainActivity::class.java.name }
    }

    private fun grantAll() {
        ShadowSettings.setCanDrawOverlays(true)
        val appOps = application.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), application.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }
}
