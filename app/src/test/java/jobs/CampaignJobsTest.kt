package jobs

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Looper
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import api.result.ApiResult
import app.di.StorageEntryPoint
import com.seldara.cosmicrewards.CosmicRewardsApplication
import com.seldara.cosmicrewards.receivers.BootCompletedReceiver
import com.seldara.cosmicrewards.services.AppInstalledService
import com.seldara.cosmicrewards.services.InstallDetectionService
import com.seldara.cosmicrewards.services.TrackerService
import com.seldara.cosmicrewards.workManager.AppInstalledWorker
import com.seldara.cosmicrewards.workManager.UpdateSuppressedCampaignsWorker
import dagger.hilt.android.EntryPointAccessors
import games.TrackableGame
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import lanratix.InstallReceiver
import lanratix.LanraTixAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import stubs.keystore.AndroidKeyStoreStandIn
import stubs.server.StandInServerRule
import tracking.TrackingGateEvent

/** The campaign jobs on the whole Hilt graph against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CampaignJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()

        const val GALAXY_MINERS = "com.example.games.galaxyminers"
        const val STAR_BLOCKS = "com.example.games.starblocks"
    }

    @get:Rule val serverRule = StandInServerRule()

    private val app: CosmicRewardsApplication = ApplicationProvider.getApplicationContext()

    private fun signIn() {
        EntryPointAccessors.fromApplication(app, StorageEntryPoint::class.java).tokenDao()
            .setAccessToken(serverRule.server.signIn())
    }

    private fun installPackage(packageName: String) {
        shadowOf(app.packageManager).installPackage(
            PackageInfo().apply {
                this.packageName = packageName
                applicationInfo = ApplicationInfo().apply { this.packageName = packageName; enabled = true }
            },
        )
    }

    private fun grantAllPermissions() {
        ShadowSettings.setCanDrawOverlays(true)
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    // work-testing is not served, so WorkerParameters are built the way TestListenableWorkerBuilder does
    private fun worker(type: Class<out ListenableWorker>, input: Data): ListenableWorker {
        val exec = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0,
            exec, Dispatchers.Default, WorkManagerTaskExecutor(exec), app.workManagerConfiguration.workerFactory,
            { _, _, _ -> throw UnsupportedOperationException() }, { _, _, _ -> throw UnsupportedOperationException() })
        return app.workManagerConfiguration.workerFactory.createWorker(app, type.name, params)!!
    }

    private fun trackerService(): TrackerService = Robolectric.buildService(TrackerService::class.java).create().get()

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test fun suppressedCampaignsWorkerSuppressesTheOpenableCampaignsWithoutInstall() = runBlocking {
        signIn()
        installPackage(STAR_BLOCKS)
        val worker = worker(UpdateSuppressedCampaignsWorker::class.java,
            workDataOf("should_clear_bundle_ids" to false, "is_lanratix" to false))
        assertEquals(ListenableWorker.Result.success(), (worker as UpdateSuppressedCampaignsWorker).doWork())
        assertTrue(serverRule.server.requests().contains("GET /api/app/v1/home"))
        assertEquals(setOf(STAR_BLOCKS), trackerService().gamesRepository.getSuppressedCampaignIds())
    }

    @Test fun anActiveInstallSessionOpensTheCampaignAndWaitsForThePackage() {
        val installer = app.packageManager.packageInstaller
        val id = installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
            .apply { setAppPackageName(GALAXY_MINERS) })
        shadowOf(installer).setSessionActiveState(id, true)
        val intent = Intent(app, InstallDetectionService::class.java).putExtra("package_name", GALAXY_MINERS)
            .putExtra("campaign_id", "1").putExtra("store_name", "GooglePlay").putExtra("app-id", 101)
        val service = Robolectric.buildService(InstallDetectionService::class.java, intent).create().startCommand(0, 1).get()
        idleUntil { shadowOf(service).isStoppedBySelf }

        val waiting = shadowOf(app).nextStartedService
        assertEquals(AppInstalledService::class.java.name, waiting?.component?.className)
        assertEquals(GALAXY_MINERS, waiting?.getStringExtra("package_name"))
        assertEquals("sampleapp://campaigns/1?installingPackageName=$GALAXY_MINERS&installingPkgStoreName=GooglePlay",
            shadowOf(app).nextStartedActivity?.dataString)
    }

    @Test fun anAddedCampaignPackageHandsTheInstallToTheWorker() {
        val intent = Intent(app, AppInstalledService::class.java)
            .putExtra("package_name", GALAXY_MINERS).putExtra("campaign_id", "1").putExtra("app-id", 101)
        val service = Robolectric.buildService(AppInstalledService::class.java, intent).create().startCommand(0, 1).get()
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork(GALAXY_MINERS).get().isEmpty())

        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$GALAXY_MINERS")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork(GALAXY_MINERS).get().size)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test fun contentLockingSuppressionUsesTheLockedHome() = runBlocking {
        signIn()
        installPackage(STAR_BLOCKS)
        val worker = worker(UpdateSuppressedCampaignsWorker::class.java,
            workDataOf("should_clear_bundle_ids" to true, "is_lanratix" to true))
        assertEquals(ListenableWorker.Result.success(), (worker as UpdateSuppressedCampaignsWorker).doWork())
        assertTrue(serverRule.server.requests().any { it.startsWith("GET /api/app/v1/discovery-locked-home") })
        assertEquals(setOf(STAR_BLOCKS), trackerService().gamesRepository.getSuppressedCampaignIds())
    }

    @Test fun anInstalledCampaignIsReportedAndTracked() = runBlocking {
        signIn()
        installPackage(GALAXY_MINERS)
        val repository = trackerService().gamesRepository
        // the home load caches the campaigns that an install report looks up
        assertTrue(repository.fetchCampaignsHome() is ApiResult.Success)
        Thread.sleep(1000)
        val actions = mutableListOf<LanraTixAction>()
        app.registerReceiver(InstallReceiver { actions += it },
            IntentFilter("com.seldara.cosmicrewards.CAMPAIGN_INSTALLED_ACTION"), Context.RECEIVER_NOT_EXPORTED)

        val worker = worker(AppInstalledWorker::class.java,
            workDataOf("package_name" to GALAXY_MINERS, "campaign_id" to "1", "app_id" to 101))
        assertEquals(ListenableWorker.Result.success(), (worker as AppInstalledWorker).doWork())
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(serverRule.server.requests().contains("POST /api/app/v1/app-installs"))
        val installed = (repository.fetchInstalledCampaigns() as ApiResult.Success).value
        assertEquals(listOf("1"), installed.map { it.id })
        val tracking = generateSequence { shadowOf(app).nextStartedService }
            .firstOrNull { it.component?.className == TrackerService::class.java.name }
        assertEquals(1, tracking?.getIntExtra("GAME_ID", 0))
        assertEquals(listOf<LanraTixAction>(LanraTixAction.SuppressionLogicInitialized), actions)
    }

    @Test fun bootBroadcastRestartsTrackingWhenSignedInWithAllPermissions() {
        BootCompletedReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(null, shadowOf(app).nextStartedService)

        signIn()
        grantAllPermissions()
        BootCompletedReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(TrackerService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
    }

    @Test fun completingTheLastGateReachesTheListener() = runBlocking {
        signIn()
        grantAllPermissions()
        installPackage(GALAXY_MINERS)
        val service = trackerService()
        val repository = service.gamesRepository
        assertTrue(repository.fetchCampaignsHome() is ApiResult.Success)
        Thread.sleep(1000)
        assertTrue(repository.reportInstallByBundleId(GALAXY_MINERS, "1") is ApiResult.Success)

        val events = mutableListOf<TrackingGateEvent>()
        service.setListener(object : TrackerService.Listener {
            override fun onTrackingStarted(game: TrackableGame) {}
            override fun onGateCompleted(event: TrackingGateEvent) { events += event }
            override fun onTrackingStopped(game: TrackableGame) {}
        })
        service.onCampaignLoaded((repository.fetchCampaignDetails("1") as ApiResult.Success).value)
        listOf(11, 12, 13).forEach { serverRule.server.completeGoal(1, it) }

        TrackerService::class.java.getDeclaredMethod("refreshGates").apply { isAccessible = true }.invoke(service)
        idleUntil { events.isNotEmpty() }
        assertEquals(TrackingGateEvent.COMPLETED_ALL_GATES, events.first())
    }
}
