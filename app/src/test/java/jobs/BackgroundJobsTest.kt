/*
 * Robolectric tests that use no Hilt graph and no server, on helpers used by background jobs. One
 * checks the package-installing check against a PackageInstaller session. One checks
 * TrackingGateEvent.between on pairs of Install states built by install(). One feeds a sequence of
 * usage updates to CampaignStateTracker and checks the events it reports, with a reflective proxy
 * recording the names. The last checks the intent UsageAccessContract builds.
 */
package jobs

import analytics.EventTracker
import android.content.pm.PackageInstaller
import app.campaign.TrackableCampaign
import app.mvi.UsageAccessContract
import com.seldara.cosmicrewards.core.models.campaign.Install
import app.earning.InstallState
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tracking.TrackingGateEvent
import usage.CampaignStateTracker
import usage.isPackageInstalling

@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    /**
     * The plain Robolectric application; this class does not extend StandInBase, so no server or
     * keystore is set up.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Only the gate (fifth argument) and the all-done flag (tenth) vary; the last field is the
     * first InstallState entry.
     */
    private fun install(gate: Int?, all: Boolean) =
        Install("i1", "c", null, null, gate, null, null, null, null, all, null, false, InstallState.entries.first())

    /** The overlay's "installing" check: any session for the package counts, active or not yet. */
    @Test fun aCreatedInstallSessionCountsAsInstalling() {
        // A full-install session naming the package, as an installer would create it.
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
            .apply { setAppPackageName("com.example.game") }
        assertFalse(context.isPackageInstalling("com.example.game"))
        // The session is only created, never opened or committed, and that is already enough to
        // count as installing.
        context.packageManager.packageInstaller.createSession(params)
        assertTrue(context.isPackageInstalling("com.example.game"))
    }

    @Test fun gateEventsFollowTheInstallsProgress() {
        // The same gate on both sides gives no event.
        assertNull(TrackingGateEvent.between(install(1, false), install(1, false)))
        // Gate 1 to gate 2: COMPLETED_GATE.
        assertEquals(TrackingGateEvent.COMPLETED_GATE, TrackingGateEvent.between(install(1, false), install(2, false)))
        // Same gate, but the all flag turns true: COMPLETED_ALL_GATES.
        assertEquals(TrackingGateEvent.COMPLETED_ALL_GATES, TrackingGateEvent.between(install(3, false), install(3, true)))
        // With no previous install, no event is reported.
        assertNull(TrackingGateEvent.between(null, install(3, true)))
    }

    @Test fun usageTransitionsAreReportedOnce() {
        val events = mutableListOf<String>()
        // A runtime proxy of the EventTracker interface: only trackEvent calls are recorded, by
        // their first argument, and every call returns null.
        val tracker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EventTracker::class.java)) { _, m, args ->
            if (m.name == "trackEvent") events += args[0] as String
            null
        } as EventTracker
        val started = mutableListOf<String>()
        // The listener records the id of each campaign reported as started.
        val stateTracker = CampaignStateTracker().apply {
            setListener(object : CampaignStateTracker.Listener {
                override fun onCampaignStarted(campaign: TrackableCampaign) { started += campaign.id }
                override fun onCampaignEnded(campaign: TrackableCampaign) {}
                override fun onError(error: errors.AppError) {}
            })
        }
        val game = TrackableCampaign("7", "com.example.game", 3, true, "i1", "c")
        // First update, in use: reports game_open and starts campaign "7".
        stateTracker.updateState(game, true, context, tracker)
        // The same state again is not a transition, so nothing new is reported.
        stateTracker.updateState(game, true, context, tracker)
        // Going inactive reports usage_inactive.
        stateTracker.updateState(game, false, context, tracker, inactive = true)
        // Back in use after inactive: reports usage_start and starts "7" a second time.
        stateTracker.updateState(game, true, context, tracker)
        assertEquals(listOf("game_open", "usage_inactive", "usage_start"), events)
        assertEquals(listOf("7", "7"), started)
    }

    @Test fun usageAccessFallsBackToTheGeneralListWhenThePackagePageIsMissing() {
        // The contract is built with a package name, yet the test expects the general usage-access
        // list with no package URI.
        val intent = UsageAccessContract("com.seldara.cosmicrewards").createIntent(context, Unit)
        assertEquals(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, intent.action)
        assertNull(intent.data)
    }
}
