package app.campaigns.filter

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.campaigns.filter.AppInstallManager.InstallState
import app.launch.AndroidAppLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.StoreLauncher

/** Install state: a session's progress and its end become Progress, then Success or an error. */
@RunWith(RobolectricTestRunner::class)
class InstallStateTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun session(packageName: String): Int {
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        params.setAppPackageName(packageName)
        val id = app.packageManager.packageInstaller.createSession(params)
        val status = PendingIntent.getBroadcast(app, id, Intent("install-status"), PendingIntent.FLAG_IMMUTABLE)
        app.packageManager.packageInstaller.openSession(id).commit(status.intentSender)
        return id
    }

    private fun observe(packageName: String, block: (Int) -> Unit): List<InstallState> = runBlocking {
        val id = session(packageName)
        val manager = AppInstallManager(app, StoreLauncher(AndroidAppLauncher(app), app))
        val states = mutableListOf<InstallState>()
        val job = launch(Dispatchers.Unconfined) { manager.observeInstallStatus(packageName, false).collect { states += it } }
        block(id)
        shadowOf(Looper.getMainLooper()).idle()
        job.cancel()
        states
    }

    @Test
    fun progressThenSuccess() {
        val installer = shadowOf(app.packageManager.packageInstaller)
        val states = observe("com.example.games.orbitdrift") { id ->
            installer.setSessionProgress(id, 0.5f)
            installer.setSessionSucceeds(id)
        }
        assertEquals(listOf(InstallState.Progress(0.5f), InstallState.Success), states)
    }

    @Test
    fun failedSessionIsAnError() {
        val installer = shadowOf(app.packageManager.packageInstaller)
        val states = observe("com.example.games.cometracer") { id -> installer.setSessionFails(id) }
        assertEquals(listOf<InstallState>(InstallState.OnError(install.InstallErrorReason.Failed)), states)
    }
}
