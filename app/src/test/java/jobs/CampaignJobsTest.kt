/*
 * Runs the campaign jobs on the app's whole Hilt graph against the test server.
 * UpdateSuppressedCampaignsWorker is built with hand-made WorkerParameters through the app's
 * worker factory and run directly; its stored suppressed ids are then read back through
 * TrackerService's repository. AppInstalledService is started for one package and then sent an
 * added-package broadcast for another, after which it must neither queue work nor stop.
 * BootCompletedReceiver is invoked twice, first signed out and then signed in with all
 * permissions, and only the second must start TrackerService.
 */
package jobs

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import com.seldara.cosmicrewards.StandInBase
import com.seldara.cosmicrewards.receivers.BootCompletedReceiver
import com.seldara.cosmicrewards.services.AppInstalledService
import com.seldara.cosmicrewards.services.TrackerService
import com.seldara.cosmicrewards.workManager.UpdateSuppressedCampaignsWorker
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The campaign jobs' branches the journeys do not take, on the whole Hilt graph against the stand-in server. */
class CampaignJobsTest : StandInBase() {
    companion object {
        /**
         * Package names used both as installed packages and as unique work names below.
         */
        const val GALAXY_MINERS = "com.example.games.galaxyminers"
        const val STAR_BLOCKS = "com.example.games.starblocks"
    }

    /** Without content locking (its branch: InstallJourneyTest), the suppression reads the home's campaigns. */
    @Test fun suppressedCampaignsWorkerSuppressesTheOpenableCampaignsWithoutInstall() = runBlocking {
        signIn()
        // Only STAR_BLOCKS is on the device, which is the id the suppression is expected to hold
        // afterwards.
        installPackage(STAR_BLOCKS)
        // work-testing is not served, so WorkerParameters are built the way TestListenableWorkerBuilder does
        val exec = Executors.newSingleThreadExecutor()
        // Both input flags are false, with run attempt 1 and generation 0. Any progress or
        // foreground update throws UnsupportedOperationException, so a worker that calls one fails
        // the test.
        val params = WorkerParameters(UUID.randomUUID(), workDataOf("should_clear_bundle_ids" to false, "is_lanratix" to false),
            emptyList(), WorkerParameters.RuntimeExtras(), 1, 0, exec, Dispatchers.Default, WorkManagerTaskExecutor(exec),
            application.workManagerConfiguration.workerFactory,
            { _, _, _ -> throw UnsupportedOperationException() }, { _, _, _ -> throw UnsupportedOperationException() })
        // Created through the app's factory, so the worker's dependencies come from the graph; the
        // cast throws if another type comes back.
        val worker = application.workManagerConfiguration.workerFactory
            .createWorker(application, UpdateSuppressedCampaignsWorker::class.java.name, params) as UpdateSuppressedCampaignsWorker
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        assertTrue(server.requests().contains("GET /api/app/v1/home"))
        // The service is created only to reach its gamesRepository and read what the worker
        // stored.
        val tracker = Robolectric.buildService(TrackerService::class.java).create().get()
        assertEquals(setOf(STAR_BLOCKS), tracker.gamesRepository.getSuppressedCampaignIds())
    }

    @Test fun anotherAddedPackageIsNotTakenForTheCampaignsInstall() {
        // The extras name the campaign's package, campaign id "1" and app id 101.
        val intent = Intent(application, AppInstalledService::class.java)
            .putExtra("package_name", GALAXY_MINERS).putExtra("campaign_id", "1").putExtra("app-id", 101)
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        val service = Robolectric.buildService(AppInstalledService::class.java, intent).create().startCommand(0, 1).get()
        // The broadcast names a package other than the campaign's.
        application.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")))
        // Delivers the broadcast to the registered receivers on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing is queued as unique work under the campaign's package name.
        assertTrue(WorkManager.getInstance(application).getWorkInfosForUniqueWork(GALAXY_MINERS).get().isEmpty())
        // The service keeps running, since the added package was not the one it is waiting for.
        assertFalse(shadowOf(service).isStoppedBySelf)
    }

    @Test fun bootBroadcastRestartsTrackingWhenSignedInWithAllPermissions() {
        // Signed out, so the boot broadcast must start nothing.
        BootCompletedReceiver().onReceive(application, Intent(Intent.ACTION_BOOT_COMPLETED))
        // nextStartedService pops the next started service; null means none was started.
        assertEquals(null, shadowOf(application).nextStartedService)

        signIn()
        grantAllPermissions()
        // The same broadcast again, now with a token stored and the three permissions granted.
        BootCompletedReceiver().onReceive(application, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(TrackerService::class.java.name, shadowOf(application).nextStartedService?.component?.className)
    }
}
