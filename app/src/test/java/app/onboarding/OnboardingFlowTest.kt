/*
 * Signs in as a new user whose gender and birthday are already stored, then shows OnboardingScreen
 * by itself in a nav host at a small window size. The test expects the flow to open on the terms.
 * Declining them, by tapping Next and then Done, must call onLogOut. The server's request log must
 * show that the terms registration was never posted.
 */
package app.onboarding

import android.Manifest
import androidx.compose.material.SnackbarHostState
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.composable
import app.designsystem.utils.WindowSizeClass
import app.locals.LocalSnackbarHostStateKey
import app.locals.LocalWindowSizeClass
import app.navigation2.OnboardingRoute
import com.seldara.cosmicrewards.HiltTestActivity
import com.seldara.cosmicrewards.ScreenBase
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Onboarding on its own (a new account's onboarding: SignInJourneyTest): declining the terms. */
class OnboardingFlowTest : ScreenBase<HiltTestActivity>(HiltTestActivity::class.java) {
    @Test
    fun aProfileWithGenderAndBirthdayStartsAtTheTermsAndDecliningThemLogsOut() {
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        signIn()
        // These profile values are written after sign-in and before the screen is composed, so
        // onboarding reads them when it starts. The test name ties them to starting at the terms.
        tokenDao.apply { setNewUser(true); setUserGender("female"); setUserBirthday("2000-01-01") }
        var loggedOut = false
        showNavHost(
            OnboardingRoute,
            LocalSnackbarHostStateKey provides SnackbarHostState(),
            LocalWindowSizeClass provides WindowSizeClass.fromSize(DpSize(320.dp, 470.dp)),
        ) { composable<OnboardingRoute> { OnboardingScreen(onLogOut = { loggedOut = true }) } }
        // The terms' buttons move when the text comes in: tap them once it has.
        waitUntil("the terms loaded") {
            // Both conditions are required: Next must exist, and the loading indicator tagged
            // t_c_loading_tag must be gone.
            composeRule.onAllNodes(hasText("Next")).fetchSemanticsNodes().isNotEmpty() &&
                composeRule.onAllNodes(hasTestTag("t_c_loading_tag")).fetchSemanticsNodes().isEmpty()
        }
        // Two seconds of main-clock time let the moving buttons come to rest before the tap lands.
        composeRule.mainClock.advanceTimeBy(2_000)
        composeRule.onNodeWithText("Next").performClick()
        waitUntil("the decline step") { composeRule.onAllNodes(hasText("Done")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Done").performClick()
        waitUntil("logged out") { loggedOut }
        // Requests are logged as "METHOD path" strings, so an exact string match tells whether the
        // terms registration was ever sent.
        assertFalse(server.requests().contains("POST /api/app/v1/register/terms"))
    }
}
