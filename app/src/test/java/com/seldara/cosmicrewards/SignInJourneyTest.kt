/*
 * Runs the sign-in journeys against the server rule, with DevCycle flags set before the app
 * starts. The new account goes through demographics, terms, the welcome bonus claim, an avatar
 * change, and a cancelled then a confirmed log out. It checks which requests reached the server
 * and that the tokens and the Google account are cleared. The returning account has onboarding
 * completed on the server, so it lands on discovery with no register requests and goes on into the
 * first-time tour from the bottom bar.
 */
package com.seldara.cosmicrewards

import android.Manifest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.devcycle.sdk.android.api.DevCycleClient
import com.google.android.gms.auth.api.signin.GoogleSignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Sign in with Google from the start, onboarding, discovery, log out; a returning account skips onboarding. */
class SignInJourneyTest : JourneyBase() {
    /** Signs in with the notification permission held, so no permission request comes on the way. */
    private fun signInWithNotificationsAllowed() {
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        signInWithGoogle()
    }

    /**
     * True only when a content description contains "Avatar"; a node without a description gives
     * false.
     */
    private fun avatar(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Avatar") == true

    @Test fun newAccountOnboardsReachesDiscoveryAndLogsOut() {
        DevCycleClient.values["welcome-bonus-overlay"] = true
        app.start()
        signInWithNotificationsAllowed()

        // Demographics: gender, age, avatar.
        app.waitForText("Female")
        app.click("Female")
        // Drives the first node with a SetProgress action directly to 25, without a drag gesture.
        app.nodes().first { SemanticsActions.SetProgress in it.config }.config[SemanticsActions.SetProgress].action!!.invoke(25f)
        app.settle()
        app.waitForText("Comet")
        app.click("Comet")
        app.click("Continue")
        // Terms: accept.
        app.waitForText("Back")
        app.settle(20)
        app.click("Back")

        app.waitForText("GAMES")
        app.waitForText("Featured")
        val served = server.requests()
        // containsAll checks presence only, not order; on failure the message prints every request
        // served.
        assertTrue(served.toString(), served.containsAll(listOf(
            "POST /api/app/v1/sso/google", "POST /api/app/v1/register/details",
            "POST /api/app/v1/register/avatar", "POST /api/app/v1/register/terms",
        )))
        // The sign-up's welcome bonus: its amount in the welcome dialog, then the overlay claims it.
        app.waitForText("Your welcome bonus: 500")
        app.click("Get started")
        app.click("Claim bonus")
        // Claimed, it leaves the pending list: the list read after the claim brings no overlay back.
        app.waitFor("the claim, then the pending list again") {
            // Requests before the first pending-claim POST are dropped, so only a pending-list
            // read made after the claim counts.
            server.requests().dropWhile { !it.startsWith("POST /api/app/v1/earnings/pending/") }.contains("GET /api/app/v1/earnings/pending")
        }
        app.waitForText("6500")
        app.settle()
        assertTrue(app.texts().toString(), "Claim bonus" !in app.texts())

        // Avatar: Profile from the drawer, the avatar, another one, update.
        app.click("Profile")
        app.waitFor("the profile's avatar") { app.nodes().any { avatar(it) } }
        app.clickWhere("the avatar") { avatar(it) }
        app.waitFor("the avatar choices") { app.nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == "avatar_item_indexed_2" } }
        // Matches the clickable child of the node tagged avatar_item_indexed_2, the third item
        // counting from zero.
        app.clickWhere("the third avatar") { it.parent?.config?.getOrNull(SemanticsProperties.TestTag) == "avatar_item_indexed_2" && SemanticsActions.OnClick in it.config }
        app.click("Update avatar")
        // Two avatar posts in total: one from onboarding and one from this update.
        app.waitFor("the avatar sent again") { server.requests().count { it == "POST /api/app/v1/register/avatar" } == 2 }

        // Cancel leaves the user signed in where they were; confirming logs out.
        app.click("Log out")
        app.waitForText("Are you sure you want to log out?")
        app.click("Cancel")
        app.waitFor("the confirmation gone") { "Are you sure you want to log out?" !in app.texts() }
        // After Cancel there must be no logout request, and the access token must still be held.
        assertTrue("GET /api/app/v1/logout" !in server.requests() && app.tokenDao.getAccessToken() != null)
        app.click("Log out")
        app.waitForText("Are you sure you want to log out?")
        // clickLast picks the last "Log out" on screen, the dialog's confirm button rather than
        // the drawer entry.
        app.clickLast("Log out")
        app.waitForText("Sign in with Google")
        assertTrue(server.requests().contains("GET /api/app/v1/logout"))
        assertEquals(null, app.tokenDao.getAccessToken())
        // The session's user and the Google account go with it.
        assertEquals(null, app.tokenDao.getUserId())
        assertEquals(null, GoogleSignIn.getLastSignedInAccount(application))
    }

    @Test fun returningAccountSkipsOnboarding() {
        server.completeOnboarding()
        app.start()
        signInWithNotificationsAllowed()
        app.waitForText("GAMES")
        val texts = app.waitForText("Featured")
        assertTrue(texts.toString(), "Continue" !in texts)
        assertTrue(server.requests().none { it.startsWith("POST /api/app/v1/register/") })
        // The login event is routed to A/B testing too: DevCycle's stand-in logs it.
        app.waitFor("the login event reaching DevCycle") { ShadowLog.getLogsForTag("DevCycle(stand-in)").any { "type=login" in it.msg } }
        // FTUE from the bottom bar: a picked game opens its details.
        app.click("START")
        app.waitForText("Galaxy Miners")
        // clickLast picks the later of the "Galaxy Miners" nodes shown.
        app.clickLast("Galaxy Miners")
        app.waitFor("the picked game's details loading") { "GET /api/app/v1/campaigns/1" in server.requests() }
        // The tour goes on over the details: its boost step, which a launch tap moves on to the next step.
        val boostHint = "TAP THE BUTTON TO BOOST YOUR REWARD"
        app.waitForText(boostHint)
        // The launch button is found by its test tag rather than its text.
        app.clickTagged("launch_game_main_btn")
        // The hint gone and "Rainbow" shown, both on the same read, mark the tour's next step.
        app.waitFor("the tour's next step") { app.texts().let { boostHint !in it && "Rainbow" in it } }
    }
}
