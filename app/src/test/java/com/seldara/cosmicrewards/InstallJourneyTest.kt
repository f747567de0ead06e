/*
 * Follows installs end to end, running services by hand. Robolectric only records startService
 * calls, so each step pulls the recorded intent and builds the service from it, and the tracker is
 * bound to a pre-created instance. The first test goes from the host's install detection, through
 * an active install session and the package-added broadcast, to the install report on the server.
 * It then feeds the tracker its starts until one names the game, completes the goals and waits for
 * the congrats dialog. The second test repeats the install for two locked games, checking the
 * InstallReceiver registration and the lock's progress text.
 */
package com.seldara.cosmicrewards

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import com.devcycle.sdk.android.api.DevCycleClient
import com.seldara.cosmicrewards.core.models.campaign.Store
import com.seldara.cosmicrewards.services.AppInstalledService
import com.seldara.cosmicrewards.services.InstallDetectionService
import com.seldara.cosmicrewards.services.TrackerService
import dagger.hilt.android.EntryPointAccessors
import ftue.FtueEntryPoint
import kotlinx.coroutines.runBlocking
import lanratix.InstallReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * From the start: a game launched from the app is installed, the install is reported, the game is
 * tracked, and reaching all its goals shows the congrats dialog.
 */
class InstallJourneyTest : JourneyBase() {
    companion object {
        const val GALAXY_MINERS = "com.example.games.galaxyminers"
    }

    /** Robolectric records service starts; the next start of [type] is taken from what was recorded. */
    private fun nextStart(type: Class<*>): Intent? =
        generateSequence { shadowOf(application).nextStartedService }.firstOrNull { it.component?.className == type.name }

    @Test fun installedGameIsReportedTrackedAndCongratulatedOnAllGoals() {
        signedIn()
        grantAllPermissions()
        // The tracker service Android creates when the activity binds it.
        val tracker = Robolectric.buildService(TrackerService::class.java).create()
        val trackerIntent = Intent(application, TrackerService::class.java)
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
            trackerIntent, ComponentName(application, TrackerService::class.java), tracker.get().onBind(trackerIntent))
        val activity = app.start()
        app.waitForText("GAMES")

        // The campaign details screen launched the store and asks the host to watch for the install.
        activity.startInstallDetection("1", GALAXY_MINERS, 101, Store.GooglePlay, false)
        app.controller.pause().stop() // the store is in front
        // Built from the intent the activity recorded, the service gets the same extras it would
        // on a device.
        val detection = Robolectric.buildService(InstallDetectionService::class.java, nextStart(InstallDetectionService::class.java))
            .create().startCommand(0, 1)
        val installer = application.packageManager.packageInstaller
        val session = installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
            .apply { setAppPackageName(GALAXY_MINERS) })
        // An active session for the package is what the detection watches for; once it sees one it
        // stops itself, which the wait below polls.
        shadowOf(installer).setSessionActiveState(session, true)
        app.waitFor("the install session detected") { shadowOf(detection.get()).isStoppedBySelf }
        Robolectric.buildService(AppInstalledService::class.java, nextStart(AppInstalledService::class.java)).create().startCommand(0, 1)
        // The detection asks for the campaign's page; the app comes back to the front (started again, it binds the tracker).
        val campaignPage = shadowOf(application).nextStartedActivity
        // The deep link carries the campaign id, the package and the store name passed to
        // startInstallDetection above.
        assertEquals("sampleapp://campaigns/1?installingPackageName=$GALAXY_MINERS&installingPkgStoreName=GooglePlay", campaignPage?.dataString)
        app.controller.restart().resume()
        app.settle()

        // The package is added to the package manager before the broadcast, so receivers looking
        // it up find it installed.
        installPackage(GALAXY_MINERS)
        application.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$GALAXY_MINERS")))
        app.waitFor("the install reported") { "POST /api/app/v1/app-installs" in server.requests() }

        var tracking: Intent? = null
        app.waitFor("tracking of the game started") {
            // The starts without a game (the activity's) track the installed games.
            nextStart(TrackerService::class.java)?.let { if (it.hasExtra("GAME_ID")) tracking = it else tracker.withIntent(it).startCommand(0, 1) }
            tracking != null
        }
        // The game id arrives as an int extra: 1, matching the campaign id passed to the
        // detection.
        assertEquals(1, tracking?.getIntExtra("GAME_ID", 0))
        val loads = { server.requests().count { it == "GET /api/app/v1/campaigns/1" } }
        // Loads are counted before the start, so a details load made earlier cannot satisfy the
        // wait below.
        val loadsBefore = loads()
        // startId 2, as the second command this service instance receives.
        tracker.withIntent(tracking).startCommand(0, 2)
        app.waitFor("the tracker loading the game") { loads() > loadsBefore }
        app.settle()

        listOf(11, 12, 13).forEach { server.completeGoal(1, it) }
        // The tracker reloads the game's gates on a tick at second 0 of the wall clock; a late tick can skip one
        // minute's second 0, so two minute turns are allowed.
        val minuteTurned = System.currentTimeMillis() + 125_000
        // With an unbounded step count, the time check above is the only limit on this wait.
        app.waitFor("the congrats dialog", timeoutSteps = Int.MAX_VALUE) {
            "You completed all the goals of this game." in app.texts() || System.currentTimeMillis() > minuteTurned
        }
        assertTrue(app.texts().toString(), "You completed all the goals of this game." in app.texts())
    }

    /** A locked account from sign-in: two locked games installed through the app are reported, move the lock and lift it. */
    @Test @Config(qualifiers = "w400dp-h1200dp")
    fun lockedGamesInstalledThroughTheAppAreReportedMoveTheLockAndLiftIt() {
        server.completeOnboarding()
        // Two installs lift this lock, and no goals are required.
        server.lockDiscovery(requiredInstalls = 2, requiredGoals = null, bonusDollars = 5)
        DevCycleClient.values["content-locking"] = true
        // Installed before the app starts, so the package is already on the device when the lock
        // is first read.
        installPackage("com.example.games.nebulasolitaire") // a locked game installed outside the app
        app.start()
        signInWithGoogle()
        app.waitForText("0/2")
        val installReceivers = { shadowOf(application).registeredReceivers.count { it.broadcastReceiver is InstallReceiver } }
        // Exactly one InstallReceiver is registered while the locked discovery is shown.
        assertEquals(1, installReceivers())
        // The suppression worker's content-locking branch, started through the host, suppresses the game installed outside the app.
        val games = EntryPointAccessors.fromApplication(application, FtueEntryPoint::class.java).gamesRepository()
        // Each poll reads the suspend call through runBlocking until the package appears among the
        // suppressed ids.
        app.waitFor("the outside install suppressed") { "com.example.games.nebulasolitaire" in runBlocking { games.getSuppressedCampaignIds() } }

        listOf("Galaxy Miners" to GALAXY_MINERS, "Comet Racer" to "com.example.games.cometracer").forEachIndexed { i, (name, pkg) ->
            app.click(name)
            app.waitForText("Install")
            // On a game's details the receiver count is zero, in both rounds.
            assertEquals(0, installReceivers())
            app.click("Install")
            var detectionStart: Intent? = null
            app.waitFor("the install detection started") { detectionStart = nextStart(InstallDetectionService::class.java); detectionStart != null }
            app.controller.pause().stop() // the store is in front
            val detection = Robolectric.buildService(InstallDetectionService::class.java, detectionStart).create().startCommand(0, 1)
            val installer = application.packageManager.packageInstaller
            val session = installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
                .apply { setAppPackageName(pkg) })
            shadowOf(installer).setSessionActiveState(session, true)
            app.waitFor("the install session detected") { shadowOf(detection.get()).isStoppedBySelf }
            detection.destroy() // as Android does once it stopped itself
            // The detection's start of AppInstalledService for this game (the earlier test's detection may still be starting its own).
            val installedStart = generateSequence { nextStart(AppInstalledService::class.java) }.first { it.getStringExtra("package_name") == pkg }
            Robolectric.buildService(AppInstalledService::class.java, installedStart).create().startCommand(0, 1)
            app.controller.restart().resume()
            installPackage(pkg)
            application.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$pkg")))
            // Each round adds exactly one report, so round i waits for i + 1 reports in total.
            app.waitFor("the install reported") { server.requests().count { it == "POST /api/app/v1/app-installs" } == i + 1 }
            app.controller.get().onBackPressedDispatcher.onBackPressed()
            // waitForText returns the texts shown, which lets the first round check that the
            // reported game is no longer listed.
            if (i == 0) assertFalse(name in app.waitForText("1/2")) // the reported game leaves the locked list
        }
        // The lock lifted: the locked discovery left for the discovery (its installed games recently played), its receiver unregistered.
        app.waitForText("Recently played")
        // The receiver count returns to zero once the lock is lifted.
        assertEquals(0, installReceivers())
    }
}
