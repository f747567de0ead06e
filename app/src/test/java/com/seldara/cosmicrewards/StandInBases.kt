/*
 * Base classes for Robolectric tests that run on the app's own Hilt graph against a test server.
 * StandInBase installs the keystore replacement once per class and starts the server as the
 * outermost rule. It gives helpers to sign in, grant permissions, add packages and pump the main
 * looper, and its @After resets the flag values and night mode. ScreenBase adds two inner rules:
 * the first declares the activity to Robolectric's package manager, then the compose rule launches
 * it, and its idle also waits for compose. JourneyBase drives MainActivity through a fresh
 * StartHarness per test and finishes it afterwards.
 */
package com.seldara.cosmicrewards

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.di.StorageEntryPoint
import app.locals.LocalNavController
import com.devcycle.sdk.android.api.DevCycleClient
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import session.TokenDao
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServerRule

/** A bare activity on the app's Hilt graph, so hiltViewModel() works without MainActivity. */
open class HiltTestActivity : ComponentActivity(), GeneratedComponentManagerHolder {
    /**
     * Built lazily on first request, so the manager is only made once the activity exists, and
     * every later call gets the same one.
     */
    private val components by lazy { ActivityComponentManager(this) }

    override fun componentManager() = components

    /**
     * Goes through the same manager as componentManager(), so both paths reach one component per
     * activity.
     */
    override fun generatedComponent(): Any = components.generatedComponent()
}

/** A test over the app's Hilt graph and the stand-in server: the keystore stand-in, the server, process-wide state put back after. */
@RunWith(RobolectricTestRunner::class)
abstract class StandInBase {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    /**
     * Order 0 makes this the outermost rule. The server is up before ScreenBase's rules (orders 1
     * and 2) launch an activity, and it stops only after them.
     */
    @get:Rule(order = 0) val serverRule = StandInServerRule()
    /**
     * A getter, so it reads the rule's server whenever it is used rather than holding a reference
     * from construction.
     */
    val server get() = serverRule.server
    /**
     * The declared type does the cast for the generic getApplicationContext; it throws if the test
     * application is of another class.
     */
    val application: CosmicRewardsApplication get() = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so the entry point is looked up from this test's application. This is the graph's own
     * TokenDao, so what a test writes here is what the app reads.
     */
    val tokenDao: TokenDao by lazy { EntryPointAccessors.fromApplication(application, StorageEntryPoint::class.java).tokenDao() }

    /** Puts back what a test may change for the whole process: the flags' values and the theme (a no-op when unchanged). */
    @After fun putBack() {
        // Tests set flags by writing this map (e.g. values["skip-game-details"] = true), so
        // clearing it keeps one test's flags out of the next.
        DevCycleClient.values.clear()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
    }

    /** Signs the test account in on the server and stores its token, as a finished sign-in does. */
    fun signIn(): String = server.signIn().also { tokenDao.setAccessToken(it) }

    /** Runs the main looper (where the server's answers are delivered) until [condition] holds; fails after 10 s. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        // The deadline is wall-clock time, so time spent in idle() and in the sleeps both count
        // toward the 10 000 ms.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // check throws IllegalStateException; the message lists the requests the server saw,
            // which shows how far the app got.
            check(System.currentTimeMillis() < deadline) { "not $what; served ${server.requests()}" }
            // idle is open, so under ScreenBase this also waits for compose to settle.
            idle()
            // Gives background threads (e.g. an HTTP response being read) real time to finish
            // before the looper is run again.
            Thread.sleep(20)
        }
    }

    /**
     * Runs every task already due on the paused main looper, without moving its clock forward.
     */
    open fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Overlay, usage access and notifications allowed, as playtime rewards need them. */
    fun grantAllPermissions() {
        // The overlay permission is a system setting, so it is set through Robolectric's settings
        // shadow rather than granted.
        ShadowSettings.setCanDrawOverlays(true)
        val appOps = application.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Usage access is an app-op rather than a runtime permission, so its mode is set for this
        // process's uid and package.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), application.packageName, AppOpsManager.MODE_ALLOWED)
        // Notifications are a runtime permission, so they are granted on the application's shadow.
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    /** Puts a game on the device, as the store does. */
    fun installPackage(packageName: String) = shadowOf(application.packageManager).installPackage(PackageInfo().apply {
        // The package manager keys the install by this name; lookups by package then find it.
        this.packageName = packageName
        // Marked enabled so the package manager reports it as an enabled app.
        applicationInfo = ApplicationInfo().apply { this.packageName = packageName; enabled = true }
    })
}

/** A screen on its own under a compose test rule over [type] (declared to Robolectric first), once the server runs. */
abstract class ScreenBase<A : ComponentActivity>(type: Class<A>) : StandInBase() {
    /**
     * Order 1 runs after the server and before the compose rule, so the activity is declared
     * before it is launched.
     */
    @get:Rule(order = 1) val declared = object : ExternalResource() {
        override fun before() {
            // Adds the activity only if it is missing, so the same type used across tests is not
            // declared twice.
            shadowOf(application.packageManager).addActivityIfNotPresent(ComponentName(application, type))
        }
    }

    /**
     * Order 2 is the innermost rule, so it launches the activity last, once the server is running
     * and the activity is declared.
     */
    @get:Rule(order = 2) val composeRule = createAndroidComposeRule(type)

    /**
     * Pumps the main looper first, then waits for compose's recomposition and layout, so waitUntil
     * sees the UI those answers produce.
     */
    override fun idle() {
        super.idle()
        composeRule.waitForIdle()
    }

    /** Shows a nav host from [start] under the shell's navigation local and [locals]; gives its controller. */
    fun showNavHost(start: Any, vararg locals: ProvidedValue<*>, builder: NavGraphBuilder.() -> Unit): NavHostController {
        // Assigned inside the composition; the return below depends on setContent having composed
        // once, or reading it throws UninitializedPropertyAccessException.
        lateinit var navController: NavHostController
        composeRule.setContent {
            navController = rememberNavController()
            // The caller's locals are spread after LocalNavController, so the screen under test
            // gets both the navigation local and whatever the test supplies.
            CompositionLocalProvider(LocalNavController provides navController, *locals) { NavHost(navController, start, builder = builder) }
        }
        return navController
    }
}

/** A journey from the start: [app] runs MainActivity as Android starts it. */
abstract class JourneyBase : StandInBase() {
    /**
     * JUnit makes a new test instance per test, so each test gets its own harness and activity
     * controller.
     */
    var app = StartHarness()

    /**
     * Ends the activity after every test, so its frames and lifecycle do not reach into the next
     * test.
     */
    @After fun finish() = app.finish()

    /** The stored session of an onboarded account that accepted the terms, as a signed-in start finds it. */
    fun signedIn() {
        // The server side is onboarded first; the token stored next then belongs to an onboarded
        // account.
        server.completeOnboarding()
        signIn()
        // Both local flags are set here. A token without them sends the start to onboarding
        // instead, as StartTest's third case checks.
        tokenDao.setTermsAccepted(true)
        tokenDao.setSignUpCompleted(true)
    }

    /** Taps "Sign in with Google" and answers Google's sign-in activity (the stand-in's) as the test account. */
    fun signInWithGoogle() {
        // A device always has an ANDROID_ID; Robolectric starts without one.
        Settings.Secure.putString(application.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        // Waits until the sign-in screen shows before tapping, since the start resolves
        // asynchronously.
        app.waitForText("Sign in with Google")
        app.click("Sign in with Google")
        // Pops the activity the tap started for a result; popping it here means a later read sees
        // only newer starts.
        val started = shadowOf(app.controller.get()).nextStartedActivityForResult
        // Fails unless the tap started Google's sign-in action.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.intent.action)
        // Hands RESULT_OK with an empty Intent back to the activity's result callback.
        shadowOf(app.controller.get()).receiveResult(started.intent, Activity.RESULT_OK, Intent())
    }

    /** Records an install of [campaignId] on the stand-in, as the app's install report does. */
    fun recordInstall(campaignId: Int, token: String = app.tokenDao.getAccessToken()!!) {
        // The id is written in as a JSON number, e.g. 2 gives {"campaign_id":2}.
        val body = """{"campaign_id":$campaignId}""".toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(server.url() + "api/app/v1/app-installs")
            .header("Authorization", "Bearer $token").post(body).build()
        // Runs synchronously on the test thread; use closes the response, and the assert fails on
        // any non-2xx status.
        OkHttpClient().newCall(request).execute().use { assertTrue(it.isSuccessful) }
    }

    /** Waits for the next activity the app starts that [matches], passing over the others. */
    fun nextStartedActivity(what: String, matches: (Intent) -> Boolean = { true }): Intent {
        // Holds the intent popped on the latest check.
        var intent: Intent? = null
        // Each check pops one started intent, so one that does not match is dropped for good. The
        // check is false while the queue is empty (null), so waitFor keeps settling.
        app.waitFor(what) { intent = shadowOf(application).nextStartedActivity; intent?.let(matches) == true }
        // Non-null here: waitFor returns only once the check saw a matching intent, and otherwise
        // it throws.
        return intent!!
    }
}
