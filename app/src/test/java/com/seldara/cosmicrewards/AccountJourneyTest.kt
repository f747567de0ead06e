/*
 * Drives the whole app from launch through the drawer: redeeming a gift card, including a refusal
 * for a short balance; keeping the chosen theme across a restart; leaving the tutorial; verifying
 * a phone by SMS; and reading and deleting notifications before deleting the account. The app
 * harness and the server are shared by every step, and the server's request log is the main
 * evidence that calls were made. The catalog has no menu entry, so openCatalog hands MainActivity
 * a deep-link id array through newIntent. The theme test replaces app with a new StartHarness to
 * stand for a relaunched process.
 */
package com.seldara.cosmicrewards

import android.content.Intent
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import app.navigation2.CampaignsMainDiscoveryRoute
import app.navigation2.RewardsScreenRoute
import com.devcycle.sdk.android.api.DevCycleClient
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.seldara.cosmicrewards.activities.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Rewards and account screens reached from the start, through the shell's drawer and its intent handling. */
// A phone-sized screen: at Robolectric's default size the drawer's main list has room for its first row only.
@Config(qualifiers = "w411dp-h891dp")
class AccountJourneyTest : JourneyBase() {
    /**
     * Every journey starts signed in and waits for the discovery screen's GAMES text before it
     * interacts.
     */
    private fun signedInStart() {
        signedIn()
        app.start()
        app.waitForText("GAMES")
    }

    /** The unread badge next to the drawer's Notifications item, or null when none shows. */
    private fun notificationsBadge(): String? {
        // Picks the first node whose text list contains "Notifications"; first throws if the
        // drawer item is not composed.
        val item = app.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Notifications" } }
        // The badge is a sibling under the same parent. The result is the first sibling text that
        // is not the label, for example "2" with two unread, or null when there is none.
        return item.parent!!.children.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
            .firstOrNull { it != "Notifications" }
    }

    /**
     * The shell has no menu item for the catalog; it opens it as it opens any destination handed in by an
     * intent (an explicit deep link, as a notification's pending intent carries).
     */
    private fun openCatalog(activity: MainActivity) {
        // A separate NavHostController builds a graph with the same two routes so their ids can be
        // read. The array holds the graph's id followed by the rewards destination's id, the
        // root-to-target order that KEY_DEEP_LINK_IDS carries.
        val ids = NavHostController(application).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph(startDestination = CampaignsMainDiscoveryRoute) {
                composable<CampaignsMainDiscoveryRoute> { }
                composable<RewardsScreenRoute> { }
            }
        }.graph.let { intArrayOf(it.id, it.findNode<RewardsScreenRoute>()!!.id) }
        // newIntent delivers the ids to the running MainActivity, and its intent handling
        // navigates to the catalog.
        app.controller.newIntent(Intent(activity, MainActivity::class.java).putExtra(NavController.KEY_DEEP_LINK_IDS, ids))
        app.settle()
    }

    @Test fun cardIsRedeemedFromTheCatalogAndListedInMyRewards() {
        server.setPhoneVerified("+15555550100")
        signedInStart()
        // 6000 is the starting balance shown; redeeming the $1 card takes it to 5000 on the
        // server, as the wait below checks.
        app.waitForText("6000")
        openCatalog(app.controller.get())
        app.waitFor("catalog asked for") { "GET /api/app/v1/card-catalog" in server.requests() }
        app.waitForText("Star Market")
        app.click("$1")
        app.waitForText("Redeem")
        app.click("Redeem")
        app.waitForText("Redeem this gift card?")
        // The details screen and the confirmation dialog both show Redeem; clickLast picks the
        // dialog's button.
        app.clickLast("Redeem")
        app.waitFor("balance dropping on the stand-in") { server.balance() == 5000L }

        // A short balance is refused with the app's own message, and nothing is taken.
        server.setBalance(1)
        app.controller.get().onBackPressedDispatcher.onBackPressed()
        app.settle()
        app.waitForText("Star Market")
        app.click("$1")
        app.waitForText("Redeem")
        // Waiting until the app displays 1 ensures that the second attempt runs against the
        // lowered balance.
        app.waitFor("the short balance reaching the app") { "1" in app.texts() }
        app.click("Redeem")
        app.waitForText("Redeem this gift card?")
        app.clickLast("Redeem")
        app.waitForText("Not enough stardust")
        // The balance is still 1, so the refused redemption took nothing.
        assertEquals(1L, server.balance())

        app.click("My Rewards")
        app.waitForText("Star Market")
        app.click("Star Market")
        // Redemption ids are r followed by digits; opening the row must request that redemption's
        // details.
        app.waitFor("redemption details") { server.requests().any { Regex("GET /api/app/v1/redemptions/r\\d+").matches(it) } }
    }

    private fun isDark() =
        app.controller.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    @Test fun themeChosenInSettingsShowsAtTheNextStart() {
        signedInStart()
        app.waitFor("the first boot's dark theme") { isDark() }
        app.click("Settings")
        // Index 0 of the theme radio group is Light, as the final check shows (selection true,
        // false on a light screen); index 1 is Dark.
        app.clickTagged("themes_radio_btn", 0)
        app.finish()
        // A new process: AppCompat's mode is unset until the app applies the stored one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        // Assigning the fresh harness to app makes the later helpers act on the relaunched
        // activity.
        app = StartHarness()
        app.start()
        app.waitForText("GAMES")
        // After the restart, the stored choice has been applied as MODE_NIGHT_NO before Settings
        // is opened.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        app.click("Settings")
        app.waitFor("Light selected on a light screen") {
            !isDark() && app.nodes().filter { it.config.getOrNull(SemanticsProperties.TestTag) == "themes_radio_btn" }
                .map { it.config.getOrNull(SemanticsProperties.Selected) } == listOf(true, false)
        }
    }

    @Test fun drawerTutorialOpensTheFirstGameTourAndBackLeavesIt() {
        signedInStart()
        app.click("Tutorial")
        app.waitForText("Pick your first game")
        // Back inside the tour first asks whether to leave instead of closing the tour at once.
        app.pressBack()
        app.waitForText("LEAVE THE TUTORIAL?")
        app.click("Leave")
        app.waitFor("the tour gone, discovery again") { "Pick your first game" !in app.texts() && "GAMES" in app.texts() }
    }

    @Test fun smsWithTheSentCodeVerifiesThePhoneAndTheRedeemGoesOn() {
        // With show-phone-verification on, Redeem asks for a phone number and a code before
        // redeeming.
        DevCycleClient.values["show-phone-verification"] = true
        signedInStart()
        openCatalog(app.controller.get())
        app.waitForText("Star Market")
        app.click("$1")
        app.waitForText("Redeem")
        app.click("Redeem")
        app.waitForText("Send code")
        // The phone field is the last node with a SetText action. Calling that action types the
        // number directly, and settle lets it reach state before Send code is tapped.
        app.nodes().last { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("5555550100"))
        app.settle()
        app.click("Send code")
        app.waitForText("Enter the code")
        // Play services' broadcast of the SMS holding the code the stand-in server sent.
        application.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your Cosmic Rewards code: ${server.verificationCode}"), SmsRetriever.SEND_PERMISSION)
        // Only the server checks the code, so the balance falling from 6000 to 5000 shows that
        // verification succeeded and that the paused redemption then went ahead.
        app.waitFor("card redeemed after the code was verified") { server.balance() == 5000L }
        assertTrue("POST /api/app/v1/phone/verify-code" in server.requests())
        app.controller.get().onBackPressedDispatcher.onBackPressed()
        app.waitForText("Star Market")
        // After leaving the screen, no receiver for SMS_RETRIEVED_ACTION is still registered.
        assertTrue(shadowOf(application).registeredReceivers.none { it.intentFilter.hasAction(SmsRetriever.SMS_RETRIEVED_ACTION) })
    }

    @Test fun notificationsAreReadAndDeletedThenSettingsDeleteTheAccount() {
        // These two earnings give the two unread notifications that the badge is expected to show.
        server.addEarning("Streak bonus", 100)
        server.addEarning("Weekend bonus", 100)
        signedInStart()
        app.waitFor("unread badge") { notificationsBadge() == "2" }
        app.click("Notifications")
        // Each row shows the server's short time, as earnings rows do.
        app.waitForText("Welcome to Cosmic Rewards!").let { assertTrue(it.toString(), "0d" in it) }
        app.click("Welcome to Cosmic Rewards!")
        // Opening a notification posts the read receipt, and the badge then falls from 2 to 1.
        app.waitFor("read receipt") { "POST /api/app/v1/notifications" in server.requests() }
        app.click("Profile")
        app.waitFor("badge dropping") { notificationsBadge() == "1" }
        // The profile and the earnings show the stand-in's figures.
        app.waitForText("Stardust balance")
        // 6200 is 6000 plus the two 100 earnings; it must appear at least three times, covering
        // the balance and the lifetime earnings.
        app.waitFor("balance and lifetime earnings") { app.texts().count { it == "6200" } >= 3 }
        app.scrollTo("See all")
        app.click("See all")
        app.waitForText("Earnings")
        app.waitForText("Welcome bonus")
        app.click("Notifications")
        app.waitForText("Install a game to start earning stardust.")
        // Swiping the row away is what sends the delete request the next wait looks for.
        app.swipeAway("Install a game to start earning stardust.")
        app.waitFor("delete on the stand-in") { "POST /api/app/v1/notifications/delete" in server.requests() }
        app.waitFor("deleted row gone") { "Install a game to start earning stardust." !in app.texts() }

        app.click("Settings")
        app.clickTagged("themes_radio_btn", 1)
        // Choosing index 1 sets MODE_NIGHT_YES immediately, without a restart.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        app.waitForText("Delete account")
        app.click("Delete account")
        // The second Delete account is the confirmation dialog's button; confirming it ends at the
        // sign-in screen.
        app.clickLast("Delete account")
        app.waitForText("Sign in with Google")
        assertTrue("DELETE /api/app/v1/account" in server.requests())
    }
}
