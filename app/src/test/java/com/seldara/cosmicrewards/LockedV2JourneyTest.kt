/*
 * Signs in a locked account with both content-locking flags on and records the lock's one required
 * install. It then broadcasts the app's install action to itself and checks that Continue on the
 * partial-mission dialog loads campaign 1. It also checks that the dialog is still gone after
 * twenty settle steps.
 */
package com.seldara.cosmicrewards

import android.content.Intent
import com.devcycle.sdk.android.api.DevCycleClient
import lanratix.CAMPAIGN_INSTALLED_ACTION
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/** Content locking V2 from the start: the lock's installs done, the partial-mission dialog leads on to a campaign. */
@Config(qualifiers = "w400dp-h1200dp")
class LockedV2JourneyTest : JourneyBase() {
    @Test fun lockedV2AccountFinishesTheInstallsSeesThePartialMissionDialogAndContinuesToACampaign() {
        server.completeOnboarding()
        // One install and two goals: the install part alone brings up the dialog.
        server.lockDiscovery(requiredInstalls = 1, requiredGoals = 2, bonusDollars = 5)
        DevCycleClient.values["content-locking"] = true
        DevCycleClient.values["content-locking-v2"] = true
        app.start()
        signInWithGoogle()
        app.waitFor("the locked discovery") { "POST /api/app/v1/discovery-lock" in server.requests() }

        // The one install the lock asks for brings its install completion to 100 percent.
        recordInstall(1)
        // setPackage limits the broadcast to this app's receivers.
        application.sendBroadcast(Intent(CAMPAIGN_INSTALLED_ACTION).setPackage(application.packageName))
        app.waitForText("First step completed!")

        // Continue leads on to the step's campaign: the details load the installed one, without the dialog again.
        // The details' loading spinner is an animation that runs forever: frames come only as the harness moves the clock.
        ShadowChoreographer.setPaused(true)
        // Checked before the click, so the load awaited below can only come from Continue.
        assertFalse("GET /api/app/v1/campaigns/1" in server.requests())
        app.click("Continue")
        app.waitFor("the step's campaign loading") { "GET /api/app/v1/campaigns/1" in server.requests() }
        app.waitFor("the dialog gone") { "First step completed!" !in app.texts() }
        app.settle(20)
        assertFalse("First step completed!" in app.texts())
    }
}
