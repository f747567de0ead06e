package com.seldara.cosmicrewards

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServerRule

/** The app as Android starts it, and the start-destination rules of the shell's view model. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    @get:Rule val serverRule = StandInServerRule()
    private val app = StartHarness()

    @After fun finish() = app.finish()

    @Test fun signedOutStartShowsSignIn() {
        app.start()
        val texts = app.waitForText("Sign in with Google")
        assertTrue(texts.toString(), "Play games, reach goals, earn rewards" in texts)
    }

    @Test fun storedSessionStartsOnDiscovery() {
        serverRule.server.completeOnboarding()
        app.tokenDao.setAccessToken(serverRule.server.signIn())
        app.tokenDao.setTermsAccepted(true)
        app.tokenDao.setSignUpCompleted(true)
        app.start()
        // The bottom bar shows on the discovery destinations only, and discovery asks for the home groups.
        val texts = app.waitForText("GAMES")
        assertTrue(texts.toString(), "Sign in with Google" !in texts)
        app.waitFor("discovery asking for the home groups") { "GET /api/app/v1/home" in serverRule.server.requests() }
    }

    /** Signed in but terms not accepted: the start goes to onboarding, not discovery. */
    @Test fun sessionWithoutAcceptedTermsStartsOnOnboarding() {
        app.tokenDao.setAccessToken(serverRule.server.signIn())
        app.start()
        val texts = app.waitForText("Continue")
        assertTrue(texts.toString(), "GAMES" !in texts && "Sign in with Google" !in texts)
    }
}
