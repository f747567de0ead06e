package com.seldara.cosmicrewards

import android.app.PendingIntent
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.net.Uri
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import com.devcycle.sdk.android.api.DevCycleClient
import com.seldara.cosmicrewards.services.InstallDetectionService
import lanratix.CAMPAIGN_INSTALLED_ACTION
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers

/** The campaign jobs from the start: discovery, a category, a campaign's details, install and launch, my games. */
@Config(qualifiers = "w400dp-h1200dp")
class CampaignJourneyTest : JourneyBase() {
    companion object {
        const val STAR_BLOCKS = "com.example.games.starblocks"
    }

    /** Puts a game on the device with a launcher activity, as the store would. */
    private fun installGame(packageName: String) {
        installPackage(packageName)
        val main = ComponentName(packageName, "$packageName.Main")
        shadowOf(application.packageManager).addActivityIfNotPresent(main)
        shadowOf(application.packageManager).addIntentFilterForActivity(main,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test fun signedInStartBrowsesACategoryOpensACampaignInstallsLaunchesAndListsMyGames() {
        // A campaign per row, so every row offers "See all"; recently played offers it for any install.
        DevCycleClient.values["campaign-config"] =
            JSONObject("""{"category_view_all_limits":{"recently_played":0,"all_categories":1},"ftue_list_size":6}""")
        grantAllPermissions()
        signedIn()
        recordInstall(5)
        app.start()

        // Discovery shows the stand-in's groups; recently played leads to my games, with the recorded install.
        // The groups come in as their calls answer.
        app.waitFor("the home groups") { listOf("Featured", "Recently played", "Puzzle", "Racing", "Galaxy Miners").all { it in app.texts() } }
        app.click("See all", app.seeAllOf("Recently played"))
        app.waitForText("Nebula Solitaire")
        app.controller.get().onBackPressedDispatcher.onBackPressed()
        app.waitForText("Featured")

        // A category opens; a campaign's details show its goals.
        app.click("See all", app.seeAllOf("Puzzle"))
        app.waitForText("Star Blocks")
        app.click("Star Blocks")
        app.waitFor("the goals showing") { "Reach level 5 · 100" in app.texts() }

        // Not installed: install sends the store intent.
        app.click("Install")
        val store = nextStartedActivity("the store opening")
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=$STAR_BLOCKS", store.dataString)

        // The install detection's link opens the install dialog, which follows the store's session.
        val installer = application.packageManager.packageInstaller
        val session = installer.createSession(
            PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply { setAppPackageName(STAR_BLOCKS) })
        installer.openSession(session).commit(
            PendingIntent.getBroadcast(application, session, Intent("install-status"), PendingIntent.FLAG_IMMUTABLE).intentSender)
        shadowOf(installer).setSessionActiveState(session, true)
        // The dialog's animation runs forever: frames come only as the harness moves the clock.
        ShadowChoreographer.setPaused(true)
        app.controller.newIntent(Intent(Intent.ACTION_VIEW,
            Uri.parse("sampleapp://campaigns/2?installingPackageName=$STAR_BLOCKS&installingPkgStoreName=GooglePlay")))
        app.waitForText("Installing")
        shadowOf(installer).setSessionProgress(session, 0.5f)
        app.waitForText("50%")
        installGame(STAR_BLOCKS)
        shadowOf(installer).setSessionSucceeds(session)
        // As on a device, a finished session leaves the installer's list (Robolectric keeps it).
        ReflectionHelpers.getField<MutableMap<Int, PackageInstaller.SessionInfo>>(shadowOf(installer), "sessionInfos").remove(session)
        app.waitFor("the dialog closing") { "Installing" !in app.texts() }
        // Store pages (ACTION_VIEW) opened on the way are passed over; the game's launch follows.
        generateSequence { shadowOf(application).peekNextStartedActivity()?.takeIf { it.action == Intent.ACTION_VIEW } }
            .forEach { _ -> shadowOf(application).nextStartedActivity }

        // Installed: the game opens.
        val game = nextStartedActivity("the game opening")
        assertEquals(STAR_BLOCKS, game.`package` ?: game.component?.packageName)
        // Back on the details, the installed game offers Play.
        app.waitForText("Play")
    }

    @Test fun aGamePickedInTheTourWithoutDetailsStartsItsInstallDetectionAndDiscoveryOpensAfresh() {
        DevCycleClient.values["skip-game-details"] = true
        signedIn()
        app.start()
        app.waitForText("Featured")
        app.click("START")
        app.waitForText("Galaxy Miners")
        app.clickLast("Galaxy Miners")
        nextStartedActivity("the store opening")
        // The tour closes: the install of the picked game is watched and discovery loads afresh.
        app.waitFor("the install detection starting") {
            generateSequence { shadowOf(application).nextStartedService }.any { it.component?.className == InstallDetectionService::class.java.name }
        }
        // Opened afresh, discovery loads its groups itself, besides the reload that follows the suppression update on resume.
        app.waitFor("discovery opened afresh") { server.requests().dropWhile { it != "GET /track/1" }.count { it == "GET /api/app/v1/home" } >= 2 }
    }

    @Test fun lockedAccountSignsInToTheLockedDiscoverySeesProgressAndOpensALockedCampaign() {
        server.completeOnboarding()
        server.lockDiscovery(requiredInstalls = 2, requiredGoals = null, bonusDollars = 5)
        DevCycleClient.values["content-locking"] = true
        app.start()
        signInWithGoogle()

        // The locked list, with no install yet on the lock.
        app.waitForText("0/2")
        assertTrue("POST /api/app/v1/discovery-lock" in server.requests())

        // An install reported to the stand-in moves the progress.
        recordInstall(1)
        application.sendBroadcast(Intent(CAMPAIGN_INSTALLED_ACTION).setPackage(application.packageName))
        app.waitForText("1/2")

        // A locked campaign opens its details.
        app.click("Star Blocks")
        app.waitFor("the locked campaign's goals") { app.texts().any { "Reach level 5" in it } }
        assertTrue("GET /api/app/v1/campaigns/2" in server.requests())
    }

    @Test fun aWelcomeBonusClaimedMeanwhileIsRefusedWithTheAppsClaimError() {
        DevCycleClient.values["welcome-bonus-overlay"] = true
        signedIn()
        val id = server.addPendingEarning("Sign-up bonus", 500, "first-time-user")
        app.start()
        app.waitForText("Claim bonus")
        // Claimed from elsewhere while the overlay shows: the app's claim is the second one.
        OkHttpClient().newCall(Request.Builder().url(server.url() + "api/app/v1/earnings/pending/$id")
            .header("Authorization", "Bearer ${app.tokenDao.getAccessToken()}").post("".toRequestBody()).build()).execute().close()
        app.click("Claim bonus")
        app.waitForText("Could not claim the bonus")
    }

    @Test fun installsReachingTheHotStreakCountShowItsCompletedDialogOnce() {
        DevCycleClient.values["hot-streak"] = true
        server.setHotStreakRequiredDays(2)
        signedIn()
        recordInstall(1)
        val installedReads = { server.requests().count { it == "GET /api/app/v1/installed" } }
        app.start()
        app.waitFor("the installs read for the hot streak") {
            server.requests().dropWhile { it != "GET /api/app/v1/bonuses/hot-streak" }.contains("GET /api/app/v1/installed")
        }
        app.settle()
        // The hot streak's card stays above the groups, whichever answered first.
        app.waitFor("the hot streak card beside the groups") { "Hot streak" in app.texts() && "Featured" in app.texts() }
        assertTrue("Hot streak completed!" !in app.texts())
        recordInstall(2)
        app.controller.pause().resume()
        app.waitForText("Hot streak completed!")
        app.clickLast("Continue")
        // Once per required count: the next resume reads the installs again and shows nothing.
        val reads = installedReads()
        app.controller.pause().resume()
        app.waitFor("the installs read again") { installedReads() > reads }
        app.settle(10)
        assertTrue("Hot streak completed!" !in app.texts())
    }
}
