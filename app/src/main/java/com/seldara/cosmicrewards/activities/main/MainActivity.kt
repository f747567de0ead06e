/*
 * Hosts the Compose UI and implements MainActivityHost, so the UI can start services, schedule
 * workers, open store pages and switch tracking through this activity. Several paths lead to
 * startTrackingService: view model commands, onStart, retry broadcasts and retry intents. That
 * call starts TrackerService in the foreground and binds to it. On connection the listener is
 * attached, and it shows a dialog once every gate is completed. isServiceBound guards the lateinit
 * service reference and is true only from onServiceConnected until unbinding or disconnection.
 * Start/stop work is paired by lifecycle: the retry receiver lives from onStart to onStop, and the
 * binding is released in onDestroy.
 */
package com.seldara.cosmicrewards.activities.main

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import attribution.AttributionManager
import config.IGameConfig
import dagger.hilt.android.AndroidEntryPoint
import ralmetra.dialog.RalmeTraCosmicRewardsDialog
import app.featureflag.FeatureFlagManager
import games.TrackableGame
import host.MainActivityHost
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.launch.IntentManager
import logging.Logger
import app.permissions2.PermissionStateManager
import com.seldara.cosmicrewards.R
import store.RetryAction
import store.StoreLauncher
import app.ui.theme.CosmicTheme
import tracking.TrackingGateEvent
import app.cosmic.compose.CosmicComposeApp
import usage.startForegroundServiceIfNotRunning
import usage.startServiceIfNotRunning
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogData
import com.seldara.cosmicrewards.core.design.designsystem.component.dialog.CosmicDialogTextValue
import com.seldara.cosmicrewards.core.models.campaign.Store
import com.seldara.cosmicrewards.services.AppInstalledService
import com.seldara.cosmicrewards.services.InstallDetectionService
import com.seldara.cosmicrewards.services.PermissionsService
import com.seldara.cosmicrewards.services.TrackerService
import com.seldara.cosmicrewards.workManager.ShowUserInactivityNotificationWorker
import com.seldara.cosmicrewards.workManager.UpdateSuppressedCampaignsWorker
import java.util.concurrent.TimeUnit
import com.clevertap.android.sdk.CleverTapAPI

@AndroidEntryPoint(BaseMainActivity::class)
class MainActivity : Hilt_MainActivity(), MainActivityHost {

    @Inject
    lateinit var analyticsTracker: IntentManager

    @Inject
    lateinit var campaignRepository: AttributionManager

    @Inject
    lateinit var featureFlagManager: FeatureFlagManager

    @Inject
    lateinit var gameConfig: IGameConfig

    @Inject
    lateinit var appStoreLauncher: StoreLauncher

    private val viewModel: MainViewModel by viewModels()

    private var isServiceBound = false
    /**
     * Assigned only in onServiceConnected; reading it before the first connection throws, which is
     * why every use is behind isServiceBound.
     */
    private lateinit var service: TrackerService
    /**
     * Compose state: assigning a new intent recomposes CosmicComposeApp with it as externalIntent.
     */
    private var intentState: MutableState<Intent?> = mutableStateOf(null)

    /**
     * Of the gate events, only COMPLETED_ALL_GATES has a visible effect; start and stop are just
     * logged.
     */
    private val trackerListener = object : TrackerService.Listener {
        override fun onTrackingStarted(game: TrackableGame) {
            Logger.log("trackingStarted: ")
        }

        override fun onGateCompleted(event: TrackingGateEvent) {
            if (event == TrackingGateEvent.COMPLETED_ALL_GATES) {
                showCongratsDialog()
            }
        }

        override fun onTrackingStopped(game: TrackableGame) {
            Logger.log("trackingStopped: ")
        }
    }

    private val serviceConnection = object : ServiceConnection {

        // The binder is used only if it is TrackerService.LocalBinder, which hands over the
        // service object directly. Any other binder leaves isServiceBound false. The flag is set
        // here rather than at bindService, so it stays false until the connection actually
        // arrives.
        override fun onServiceConnected(className: ComponentName, serviceConnectedTo: IBinder) {
            Logger.log("onServiceConnected:")
            if (serviceConnectedTo is TrackerService.LocalBinder) {
                isServiceBound = true
                service = serviceConnectedTo.service
                service.setListener(trackerListener)
            }
        }

        // Called when the connection is lost without unbindService; the listener is cleared so the
        // service stops calling into this activity.
        override fun onServiceDisconnected(arg0: ComponentName) {
            Logger.log("onServiceDisconnected:")
            isServiceBound = false
            service.clearListener()
        }
    }

    /**
     * Active only between onStart and onStop; a RetryAction broadcast re-runs
     * startTrackingService, which does nothing if already bound or permissions are missing.
     */
    private var retryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == RetryAction.action) {
                startTrackingService()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate; the splash stays up for as long as viewModel.firstLaunch
        // is true.
        installSplashScreen().setKeepOnScreenCondition {
            viewModel.firstLaunch
        }
        super.onCreate(savedInstanceState)

        setContent {
            CosmicTheme {
                CosmicComposeApp(
                    activity = this,
                    onFirstLaunchComplete = viewModel::markNotFirstLaunch,
                    externalIntent = intentState.value
                )
            }
        }
        // flowWithLifecycle collects only while the activity is at least STARTED, so commands
        // arriving in the background wait until the next start.
        viewModel.trackingCommands
            .flowWithLifecycle(lifecycle)
            .filterNotNull()
            .onEach { command ->
                when (command) {
                    MainViewModel.TrackingServiceCommand.StartTrackingService -> startTrackingService()
                    MainViewModel.TrackingServiceCommand.StopTrackingService -> stopTrackingService()
                }
                // Resets the command after handling; if the source keeps its latest value, this
                // stops it from being acted on again when collection restarts.
                viewModel.clearTrackingCommand()
            }
            .launchIn(lifecycleScope)
    }

    override fun onDestroy() {
        featureFlagManager.clearListeners()
        // The listener is cleared before unbinding so that no callback reaches this activity after
        // it is destroyed.
        if (isServiceBound) {
            service.clearListener()
            unbindService(serviceConnection)
            isServiceBound = false
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intentState.value = intent
        // Retry intent: stopping first drops any existing binding, so the following start can bind
        // again. If nothing was bound, the stop does nothing.
        if (intent.action == "com.cosmicrewards.app.retry_add_games_to_track") {
            stopTrackingService()
            startTrackingService()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.requestPermissionChecks()
        viewModel.identifyUser()
        CleverTapAPI.getDefaultInstance(this)?.D0()
    }

    override fun onStart() {
        super.onStart()
        // Back in front: the inactivity reminder scheduled in onStop is not needed.
        ShowUserInactivityNotificationWorker.cancel(this)
        registerNotificationChannel()
        com.google.firebase.m_2.a(this)?.b()
        // Tracking is started automatically only after onboarding is finished and every permission
        // is granted.
        if (viewModel.isOnboardingComplete() && PermissionStateManager.hasAllPermissions(this)) {
            startTrackingService()
        }
        val filter = IntentFilter(RetryAction.action)
        // Registered as exported, so RetryAction broadcasts sent from outside the app are
        // delivered too. It must be balanced by the unregisterReceiver in onStop.
        ContextCompat.registerReceiver(
            this,
            retryReceiver,
            filter,
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(retryReceiver)
        // Gone to the background: remind the user after a day away.
        ShowUserInactivityNotificationWorker.schedule(this, 1, TimeUnit.DAYS)
    }

    override fun openAppStore(
        url: String,
        onError: (Throwable) -> Unit,
        onSuccess: (() -> Unit)?
    ) {
        appStoreLauncher.openStoreUrl(url, this, onError, onSuccess)
    }

    override fun clearIntent() {
        // Clears the activity's own intent, not intentState, so the Compose side keeps the last
        // value it was given.
        intent = null
    }

    /**
     * Does nothing when unbound. Otherwise it unbinds and then asks the service to stop itself;
     * the service field keeps the old reference.
     */
    override fun stopTrackingService() {
        if (isServiceBound) {
            unbindService(serviceConnection)
            isServiceBound = false
            service.stopTrackerService()
        }
    }

    override fun startPermissionsServiceSafely() {
        // Any failure to start the service is logged instead of propagating to the caller.
        try {
            startServiceIfNotRunning(this, PermissionsService::class.java)
        } catch (e: Throwable) {
            Logger.error(e, "Failed to start PermissionsService: ")
        }
    }

    override fun onAppInstalled(campaignId: String) {
        AppInstalledService.sendStopBroadcast(this, campaignId)
    }

    override fun startPermissionsService() {
        PermissionsService.start(this)
    }

    /**
     * Passes both flags through unchanged to UpdateSuppressedCampaignsWorker.enqueue.
     */
    override fun scheduleSuppressedCampaignsUpdate(shouldClearBundleIds: Boolean, isLanraTix: Boolean) {
        UpdateSuppressedCampaignsWorker.enqueue(this, shouldClearBundleIds, isLanraTix)
    }

    override fun startInstallDetection(campaignId: String, packageName: String, appId: Int, store: Store, isLanraTixFlow: Boolean) {
        // The store is passed on as its name string, and the argument order differs from this
        // method's own parameters.
        InstallDetectionService.start(this, packageName, campaignId, appId, store.name, isLanraTixFlow)
    }

    override fun startTrackingService() {
        val hasAllPermissions = PermissionStateManager.hasAllPermissions(this)
        Logger.log("startTrackingService: bound: $isServiceBound | hasPermissions: $hasAllPermissions")
        if (!isServiceBound && hasAllPermissions) {
            // The service is started first because bindService with flags 0 (no BIND_AUTO_CREATE)
            // does not create it. The bind only connects to an instance that is already running.
            startForegroundServiceIfNotRunning(this, TrackerService::class.java)
            val trackerIntent = Intent(this, TrackerService::class.java)
            bindService(trackerIntent, serviceConnection, 0)
        }
    }

    override fun setTrackingEnabled(start: Boolean) {
        viewModel.setTrackingEnabled(start)
    }

    /**
     * Runs on every onStart through CleverTap, under the fixed channel id "1001".
     */
    private fun registerNotificationChannel() {
        CleverTapAPI.createNotificationChannel(
            applicationContext,
            "1001",
            "Notifications",
            "Channel for receiving notifications",
            5,
            true
        )
    }

    /**
     * Built from string and drawable resources. It can be dismissed, but tapping the primary
     * button does not close it.
     */
    private fun showCongratsDialog() {
        RalmeTraCosmicRewardsDialog.create(
            context = this,
            dialogData = CosmicDialogData(
                textValue = CosmicDialogTextValue.Res(R.string.gates_completed_message),
                title = R.string.gates_completed_title,
                buttonText = R.string.gates_completed_button,
                iconRes = R.drawable.gates_completed_image,
                isDismissable = true,
                dismissOnPrimaryButtonClick = false
            )
        ).show()
    }
}
