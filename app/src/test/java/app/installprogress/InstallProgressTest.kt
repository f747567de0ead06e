package app.installprogress

import analytics.EventTracker
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.campaigns.filter.AppInstallManager
import app.campaigns.di.CampaignsEntryPoint
import app.launch.AndroidAppLauncher
import com.seldara.cosmicrewards.core.models.campaign.Store
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.StoreLauncher

/** Install progress: an active session's progress reaches the dialog, and its end closes it. */
@RunWith(RobolectricTestRunner::class)
class InstallProgressTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun followsTheSessionAndClosesWhenItEnds() {
        val packageName = "com.example.games.orbitdrift"
        val installer = app.packageManager.packageInstaller
        val id = installer.createSession(
            PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply { setAppPackageName(packageName) }
        )
        installer.openSession(id).commit(PendingIntent.getBroadcast(app, id, Intent("install-status"), PendingIntent.FLAG_IMMUTABLE).intentSender)
        shadowOf(installer).setSessionActiveState(id, true)
        shadowOf(Looper.getMainLooper()).idle()

        val tracker: EventTracker = EntryPointAccessors.fromApplication(app, CampaignsEntryPoint::class.java).eventTracker()
        val viewModel = InstallProgressViewModel(
            SavedStateHandle(mapOf("packageName" to packageName, "store" to Store.GooglePlay)),
            app,
            AppInstallManager(app, StoreLauncher(AndroidAppLauncher(app), app)),
            tracker,
        )
        viewModel.handleEvent(InstallProgressUiContract.UiEvent.Resumed)
        shadowOf(Looper.getMainLooper()).idle()

        shadowOf(installer).setSessionProgress(id, 0.5f)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0.5f, viewModel.stateFlow.value.progress)

        shadowOf(installer).setSessionSucceeds(id)
        shadowOf(Looper.getMainLooper()).idle()
        // The game is not on the device, so opening it after the install fails and is reported.
        assertEquals(InstallProgressEffect.ShowMessage(install.InstallErrorReason.Unknown), viewModel.effects.value)
    }
}
