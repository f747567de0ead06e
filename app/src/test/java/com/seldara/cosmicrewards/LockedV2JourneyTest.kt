package com.seldara.cosmicrewards

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import com.devcycle.sdk.android.api.DevCycleClient
import lanratix.CAMPAIGN_INSTALLED_ACTION
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServerRule

/** Content locking V2 from the start: the lock's installs done, the partial-mission dialog leads on to a campaign. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class LockedV2JourneyTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    @get:Rule val serverRule = StandInServerRule()
    private val app = StartHarness()
    private val application get() = RuntimeEnvironment.getApplication()

    @After fun finish() {
        app.finish()
        DevCycleClient.values.clear()
    }

    @Test fun lockedV2AccountFinishesTheInstallsSeesThePartialMissionDialogAndContinuesToACampaign() {
        serverRule.server.completeOnboarding()
        serverRule.server.lockDiscovery(requiredInstalls = 1, requiredGoals = 2, bonusDollars = 5)
        DevCycleClient.values["content-locking"] = true
        DevCycleClient.values["content-locking-v2"] = true
        Settings.Secure.putString(application.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        app.start()
        app.waitForText("Sign in with Google")
        app.click("Sign in with Google")
        val picker = shadowOf(app.controller.get()).nextStartedActivityForResult
        shadowOf(app.controller.get()).receiveResult(picker.intent, Activity.RESULT_OK, Intent())
        app.waitFor("the locked discovery") { "POST /api/app/v1/discovery-lock" in serverRule.server.requests() }

        // The one install the lock asks for brings its install completion to 100 percent.
        val body = """{"campaign_id":1}""".toRequestBody("application/json".toMediaType())
        OkHttpClient().newCall(Request.Builder().url(serverRule.server.url() + "api/app/v1/app-installs")
            .header("Authorization", "Bearer ${app.tokenDao.getAccessToken()}").post(body).build()).execute().use { assertTrue(it.isSuccessful) }
        application.sendBroadcast(Intent(CAMPAIGN_INSTALLED_ACTION).setPackage(application.packageName))
        app.waitForText("First step completed!")

        // Continue leads on to the step's campaign: the details load the installed one, without the dialog again.
        // The details' loading spinner is an animation that runs forever: frames come only as the harness moves the clock.
        ShadowChoreographer.setPaused(true)
        assertFalse("GET /api/app/v1/campaigns/1" in serverRule.server.requests())
        app.click("Continue")
        app.waitFor("the step's campaign loading") { "GET /api/app/v1/campaigns/1" in serverRule.server.requests() }
        app.waitFor("the dialog gone") { "First step completed!" !in app.texts() }
        app.settle(20)
        assertFalse("First step completed!" in app.texts())
    }
}
