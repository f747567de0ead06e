/*
 * Checks the permissions screen that an Install tap opens when playtime access is missing. It
 * covers the order of the items, the settings page each tap opens for the first missing
 * permission, and the store opening once all are granted. The second test follows the other path.
 * Leaving for the settings with one permission missing starts PermissionsService, which the test
 * builds by hand. As grants come in, the service sends the user to the next settings page and then
 * back to MainActivity. Both tests read the activity and service starts that Robolectric records.
 */
package com.seldara.cosmicrewards

import android.content.Intent
import android.provider.Settings
import com.devcycle.sdk.android.api.DevCycleClient
import com.seldara.cosmicrewards.activities.main.MainActivity
import com.seldara.cosmicrewards.services.PermissionsService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings

/** Playtime rewards need overlay, usage and notification access: the launch of a game asks for them first. */
@Config(qualifiers = "w400dp-h1200dp")
class PermissionsJourneyTest : JourneyBase() {
    /** Signed in, on the details of a game that is not installed, with none of the permissions granted. */
    private fun openStarBlocks() {
        // Set before sign-in and start, so the app has this campaign config from its first read of
        // the flag.
        DevCycleClient.values["campaign-config"] = JSONObject("""{"category_view_all_limits":{"recently_played":0,"all_categories":1},"ftue_list_size":6}""")
        signedIn()
        app.start()
        app.waitForText("Puzzle")
        // The See all tapped is the one scoped to the Puzzle section.
        app.click("See all", app.seeAllOf("Puzzle"))
        app.waitForText("Star Blocks")
        app.click("Star Blocks")
        app.waitForText("Install")
    }

    @Test fun installWithoutPermissionsShowsThemOpensTheirSettingsAndGoesOnToTheStoreOnceGranted() {
        openStarBlocks()

        // In the playtime-rewarded mode (the flag's default) usage comes before overlay; notifications last.
        app.click("Install")
        app.waitForText("Earn more")
        val items = listOf("COUNT THE TIME YOU PLAY", "SHOW YOUR PROGRESS WHILE YOU PLAY", "HEAR ABOUT NEW REWARDS")
        // Filtering the screen's texts keeps their on-screen order, so this checks the order of
        // the three items as well as their presence.
        assertEquals(items, app.texts().filter { it in items })
        // No store page yet (the shell's own notification request may have been started on the way).
        assertNull(generateSequence { shadowOf(application).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW })

        // Each tap asks for the first missing one: overlay, on this app's page.
        app.click("Earn more")
        val overlay = nextStartedActivity("the overlay settings") { it.action == Settings.ACTION_MANAGE_OVERLAY_PERMISSION }
        // The overlay request names this app's own package in its data URI.
        assertEquals("package:${application.packageName}", overlay.dataString)

        // Granted in the settings; back in the app, the screen goes on to the store.
        grantAllPermissions()
        // With all of them held, the screen going from sight starts no permissions service.
        app.controller.pause()
        app.settle()
        // Drains every recorded service start; none of them may be PermissionsService.
        assertNull(generateSequence { shadowOf(application).nextStartedService }.firstOrNull { it.component?.className == PermissionsService::class.java.name })
        app.controller.resume()
        val store = nextStartedActivity("the store opening") { it.action == Intent.ACTION_VIEW }
        // The store link is built from the game's package id.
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
        // Each poll takes only the next recorded start, so the wait passes once the
        // PermissionsService start comes up.
        app.waitFor("the permissions service starting") { shadowOf(application).nextStartedService?.component?.className == PermissionsService::class.java.name }

        // Run, it follows the grants: overlay -> usage-access settings; all -> the app back with its done action.
        ShadowSettings.setCanDrawOverlays(true)
        // The overlay grant is set before the first command, so the service moves straight on to
        // the usage-access settings.
        Robolectric.buildService(PermissionsService::class.java).create().startCommand(0, 1)
        nextStartedActivity("the usage-access settings") { it.action == Settings.ACTION_USAGE_ACCESS_SETTINGS }
        grantAllPermissions()
        // The return intent must carry the action ac_perm_ob_done and target MainActivity.
        nextStartedActivity("the app coming back") { it.action == "ac_perm_ob_done" && it.component?.className == MainActivity::class.java.name }
    }
}
