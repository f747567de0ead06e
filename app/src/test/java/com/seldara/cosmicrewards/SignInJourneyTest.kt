package com.seldara.cosmicrewards

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.devcycle.sdk.android.api.DevCycleClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServerRule

/** Sign in with Google from the start, onboarding, discovery, log out; a returning account skips onboarding. */
@RunWith(RobolectricTestRunner::class)
class SignInJourneyTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    @get:Rule val serverRule = StandInServerRule()
    private val app = StartHarness()

    @After fun finish() {
        app.finish()
        DevCycleClient.values.clear()
    }

    /** Taps the button and answers the Google sign-in activity as the stand-in account. */
    private fun signInWithGoogle(activity: Activity) {
        val application = ApplicationProvider.getApplicationContext<CosmicRewardsApplication>()
        // A device always has an ANDROID_ID; Robolectric starts without one.
        Settings.Secure.putString(application.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.waitForText("Sign in with Google")
        app.click("Sign in with Google")
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.intent.action)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent())
    }

    private fun avatar(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Avatar") == true

    @Test fun newAccountOnboardsReachesDiscoveryAndLogsOut() {
        DevCycleClient.values["welcome-bonus-overlay"] = true
        val activity = app.start()
        signInWithGoogle(activity)

        // Demographics: gender, age, avatar.
        app.waitForText("Female")
        app.click("Female")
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
        val served = serverRule.server.requests()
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
            serverRule.server.requests().dropWhile { !it.startsWith("POST /api/app/v1/earnings/pending/") }.contains("GET /api/app/v1/earnings/pending")
        }
        app.waitForText("6500")
        app.settle()
        assertTrue(app.texts().toString(), "Claim bonus" !in app.texts())

        // Avatar: Profile from the drawer, the avatar, another one, update.
        app.click("Profile")
        app.waitFor("the profile's avatar") { app.nodes().any { avatar(it) } }
        app.clickWhere("the avatar") { avatar(it) }
        app.waitFor("the avatar choices") { app.nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == "avatar_item_indexed_2" } }
        app.clickWhere("the third avatar") { it.parent?.config?.getOrNull(SemanticsProperties.TestTag) == "avatar_item_indexed_2" && SemanticsActions.OnClick in it.config }
        app.click("Update avatar")
        app.waitFor("the avatar sent again") { serverRule.server.requests().count { it == "POST /api/app/v1/register/avatar" } == 2 }

        // Cancel leaves the user signed in where they were; confirming logs out.
        app.click("Log out")
        app.waitForText("Are you sure you want to log out?")
        app.click("Cancel")
        app.waitFor("the confirmation gone") { "Are you sure you want to log out?" !in app.texts() }
        assertTrue("GET /api/app/v1/logout" !in serverRule.server.requests() && app.tokenDao.getAccessToken() != null)
        app.click("Log out")
        app.waitForText("Are you sure you want to log out?")
        app.clickLast("Log out")
        app.waitForText("Sign in with Google")
        assertTrue(serverRule.server.requests().contains("GET /api/app/v1/logout"))
        assertEquals(null, app.tokenDao.getAccessToken())
    }

    @Test fun returningAccountSkipsOnboarding() {
        serverRule.server.completeOnboarding()
        val activity = app.start()
        signInWithGoogle(activity)
        app.waitForText("GAMES")
        val texts = app.waitForText("Featured")
        assertTrue(texts.toString(), "Continue" !in texts)
        assertTrue(serverRule.server.requests().none { it.startsWith("POST /api/app/v1/register/") })
        // The login event is routed to A/B testing too: DevCycle's stand-in logs it.
        app.waitFor("the login event reaching DevCycle") { ShadowLog.getLogsForTag("DevCycle(stand-in)").any { "type=login" in it.msg } }
        // FTUE from the bottom bar: a picked game opens its details.
        app.click("START")
        app.waitForText("Galaxy Miners")
        app.clickLast("Galaxy Miners")
        app.waitFor("the picked game's details loading") { "GET /api/app/v1/campaigns/1" in serverRule.server.requests() }
        // The tour goes on over the details: its boost step, which a launch tap moves on to the next step.
        val boostHint = "TAP THE BUTTON TO BOOST YOUR REWARD"
        app.waitForText(boostHint)
        app.clickTagged("launch_game_main_btn")
        app.waitFor("the tour's next step") { app.texts().let { boostHint !in it && "Rainbow" in it } }
    }
}
