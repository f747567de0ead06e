package jobs

import analytics.EventTracker
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LifecycleService
import app.campaign.TrackableCampaign
import app.device.isSessionActive
import app.mvi.UsageAccessContract
import app.realtime.PusherClientFactory
import broadcast.PackageAddedReceiver
import com.seldara.cosmicrewards.core.models.campaign.Install
import app.earning.InstallState
import foreground.ForegroundNotifier
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tracking.TrackingGateEvent
import usage.CampaignStateTracker
import usage.isPackageInstalling
import usage.startServiceIfNotRunning

@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    private val context = RuntimeEnvironment.getApplication()

    class TestService : LifecycleService()

    private fun install(gate: Int?, all: Boolean) =
        Install("i1", "c", null, null, gate, null, null, null, null, all, null, false, InstallState.entries.first())

    @Test fun packageAddedBroadcastReachesTheReceiver() {
        val added = mutableListOf<String>()
        PackageAddedReceiver { added += it }.register(context)
        context.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("com.example.game"), added)
    }

    @Test fun anActiveInstallSessionIsDetected() {
        val installer = context.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
            .apply { setAppPackageName("com.example.game") }
        val id = installer.createSession(params)
        assertTrue(context.isPackageInstalling("com.example.game"))
        shadowOf(installer).setSessionActiveState(id, true)
        assertTrue(installer.isSessionActive("com.example.game"))
    }

    @Test fun gateEventsFollowTheInstallsProgress() {
        assertNull(TrackingGateEvent.between(install(1, false), install(1, false)))
        assertEquals(TrackingGateEvent.COMPLETED_GATE, TrackingGateEvent.between(install(1, false), install(2, false)))
        assertEquals(TrackingGateEvent.COMPLETED_ALL_GATES, TrackingGateEvent.between(install(3, false), install(3, true)))
        assertNull(TrackingGateEvent.between(null, install(3, true)))
    }

    @Test fun usageTransitionsAreReportedOnce() {
        val events = mutableListOf<String>()
        val tracker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EventTracker::class.java)) { _, m, args ->
            if (m.name == "trackEvent") events += args[0] as String
            null
        } as EventTracker
        val started = mutableListOf<String>()
        val stateTracker = CampaignStateTracker().apply {
            setListener(object : CampaignStateTracker.Listener {
                override fun onCampaignStarted(campaign: TrackableCampaign) { started += campaign.id }
                override fun onCampaignEnded(campaign: TrackableCampaign) {}
                override fun onError(error: errors.AppError) {}
            })
        }
        val game = TrackableCampaign("7", "com.example.game", 3, true, "i1", "c")
        stateTracker.updateState(game, true, context, tracker)
        stateTracker.updateState(game, true, context, tracker)
        stateTracker.updateState(game, false, context, tracker, inactive = true)
        stateTracker.updateState(game, true, context, tracker)
        assertEquals(listOf("game_open", "usage_inactive", "usage_start"), events)
        assertEquals(listOf("7", "7"), started)
    }

    @Test fun foregroundNotifierPutsTheServiceInTheForeground() {
        val service = Robolectric.buildService(TestService::class.java).create().get()
        ForegroundNotifier.startForeground(service, 5)
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertEquals(5, shadowOf(service).lastForegroundNotificationId)
    }

    @Test fun aServiceIsStartedWhenNotRunning() {
        startServiceIfNotRunning(context, TestService::class.java)
        assertEquals(TestService::class.java.name, shadowOf(context).nextStartedService.component?.className)
    }

    @Test fun usageAccessFallsBackToTheGeneralListWhenThePackagePageIsMissing() {
        val intent = UsageAccessContract("com.seldara.cosmicrewards").createIntent(context, Unit)
        assertEquals(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, intent.action)
        assertNull(intent.data)
    }

    @Test fun theRealtimeClientIsBuiltForTheStandIn() {
        val client = PusherClientFactory().createClient("Bearer t")
        assertEquals("YOUR_PUSHER_APP_KEY", client.apiKey)
    }
}
