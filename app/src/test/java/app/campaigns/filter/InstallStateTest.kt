/*
 * Exercises an install's failure paths under Robolectric: a package-installer session that fails,
 * a tracking link that redirects back to itself, and a finished install whose game cannot be
 * opened. The installer tests create and commit a session through the shadowed PackageInstaller,
 * decide its outcome on the shadow, and idle the main looper so the queued callbacks reach the
 * code under test before anything is asserted.
 */
package app.campaigns.filter

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import api.result.ApiResult
import app.campaigns.di.CampaignsEntryPoint
import app.campaigns.filter.AppInstallManager.InstallState
import app.installprogress.InstallProgressEffect
import app.installprogress.InstallProgressUiContract
import app.installprogress.InstallProgressViewModel
import app.launch.AndroidAppLauncher
import com.seldara.cosmicrewards.core.models.campaign.Store
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.StoreLauncher

/** An install's error paths (its progress, success and the game opening: the install dialog in CampaignJourneyTest). */
@RunWith(RobolectricTestRunner::class)
class InstallStateTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so every read fetches the package installer from the shared application again.
     */
    private val installer get() = app.packageManager.packageInstaller
    /**
     * Also a getter: each read builds a new AppInstallManager, so each test should read it once
     * and keep that instance.
     */
    private val manager get() = AppInstallManager(app, StoreLauncher(AndroidAppLauncher(app), app))

    /**
     * Creates and commits a full-install session for packageName and returns its id. The
     * broadcast's request code is the session id, so each session gets its own PendingIntent. The
     * tests then choose how the session ends by calling the shadow.
     */
    private fun session(packageName: String): Int {
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        params.setAppPackageName(packageName)
        val id = installer.createSession(params)
        val status = PendingIntent.getBroadcast(app, id, Intent("install-status"), PendingIntent.FLAG_IMMUTABLE)
        installer.openSession(id).commit(status.intentSender)
        return id
    }

    @Test
    fun failedSessionIsAnError() = runBlocking {
        val id = session("com.example.games.cometracer")
        val states = mutableListOf<InstallState>()
        // Unconfined starts the collector at once on this thread, so it is observing before the
        // session is made to fail. The cancel below stops the collection before the assertion
        // runs.
        val job = launch(Dispatchers.Unconfined) { manager.observeInstallStatus("com.example.games.cometracer", false).collect { states += it } }
        shadowOf(installer).setSessionFails(id)
        shadowOf(Looper.getMainLooper()).idle()
        job.cancel()
        // Exactly one state is expected: the failure, with nothing recorded before it.
        assertEquals(listOf<InstallState>(InstallState.OnError(install.InstallErrorReason.Failed)), states)
    }

    @Test
    fun aTrackingLinkThatRedirectsInALoopEndsInAnError() = runBlocking {
        // Every request is answered with a 302 that points back to /track, so following the link
        // never reaches a store page and the assertion expects an ApiError.
        val loop = MockWebServer()
        loop.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setResponseCode(302).setHeader("Location", loop.url("/track").toString())
        }
        val games = EntryPointAccessors.fromApplication(app, CampaignsEntryPoint::class.java).gamesRepository()
        val result = games.resolveStoreUrl(loop.url("/track").toString(), Store.GooglePlay)
        // Shut down before the assertion, so a failing check does not leave the server running.
        loop.shutdown()
        assertTrue(result is ApiResult.ApiError)
    }

    @Test
    fun aFinishedInstallWhoseGameDoesNotOpenIsReported() {
        val packageName = "com.example.games.orbitdrift"
        val id = session(packageName)
        // Active and idled before the view model exists, so the session is already under way when
        // the view model starts watching it.
        shadowOf(installer).setSessionActiveState(id, true)
        shadowOf(Looper.getMainLooper()).idle()
        val viewModel = InstallProgressViewModel(
            SavedStateHandle(mapOf("packageName" to packageName, "store" to Store.GooglePlay)), app, manager,
            EntryPointAccessors.fromApplication(app, CampaignsEntryPoint::class.java).eventTracker(),
        )
        viewModel.handleEvent(InstallProgressUiContract.UiEvent.Resumed)
        shadowOf(Looper.getMainLooper()).idle()
        // No launcher activity was added for this package, unlike installGame in
        // CampaignJourneyTest, so opening the game after this success fails.
        shadowOf(installer).setSessionSucceeds(id)
        shadowOf(Looper.getMainLooper()).idle()
        // The game is not on the device, so opening it after the install fails and is reported.
        assertEquals(InstallProgressEffect.ShowMessage(install.InstallErrorReason.Unknown), viewModel.effects.value)
    }
}
