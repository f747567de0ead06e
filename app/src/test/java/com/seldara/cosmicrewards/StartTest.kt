/*
 * Starts MainActivity from three stored states and checks which screen comes up first: with no
 * token, sign-in; with a token and both onboarding flags, discovery; with only a token,
 * onboarding.
 */
package com.seldara.cosmicrewards

import org.junit.Assert.assertTrue
import org.junit.Test

/** The app as Android starts it, and the start-destination rules of the shell's view model. */
class StartTest : JourneyBase() {
    @Test fun signedOutStartShowsSignIn() {
        app.start()
        // waitForText gives the screen's texts once the button shows, so the tagline is checked on
        // that same screen.
        val texts = app.waitForText("Sign in with Google")
        assertTrue(texts.toString(), "Play games, reach goals, earn rewards" in texts)
    }

    @Test fun storedSessionStartsOnDiscovery() {
        signedIn()
        app.start()
        // The bottom bar shows on the discovery destinations only, and discovery asks for the home groups.
        val texts = app.waitForText("GAMES")
        assertTrue(texts.toString(), "Sign in with Google" !in texts)
        // server.requests() lists requests as "METHOD path" strings.
        app.waitFor("discovery asking for the home groups") { "GET /api/app/v1/home" in server.requests() }
    }

    /** Signed in but terms not accepted: the start goes to onboarding, not discovery. */
    @Test fun sessionWithoutAcceptedTermsStartsOnOnboarding() {
        // Stores the token only; without signedIn()'s flags the terms stay unaccepted.
        signIn()
        app.start()
        val texts = app.waitForText("Continue")
        assertTrue(texts.toString(), "GAMES" !in texts && "Sign in with Google" !in texts)
    }
}
