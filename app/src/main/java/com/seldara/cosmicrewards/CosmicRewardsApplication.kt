/*
 * Hilt's generated base injects the fields during super.onCreate, so onCreate uses them only after
 * that call. Startup then plants a debug logging tree and gives the event tracker its Firebase,
 * AppsFlyer and CleverTap instances. The same injected worker factory goes into the WorkManager
 * configuration. isInForeground reads the whole process's lifecycle, not one activity's.
 */
package com.seldara.cosmicrewards

import analytics.EventTracker
import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import com.appsflyer.AppsFlyerLib
import com.clevertap.android.sdk.CleverTapAPI
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import timber.log.Timber

/**
 * The application: sets up logging and the analytics SDKs, and gives WorkManager Hilt's worker
 * factory.
 */
@HiltAndroidApp(Application::class)
class CosmicRewardsApplication : Hilt_CosmicRewardsApplication(), Configuration.Provider {
    @Inject lateinit var eventTracker: EventTracker

    @Inject lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject lateinit var workerFactory: HiltWorkerFactory

    /**
     * WorkManager reads this configuration when it initialises, and the injected factory lets
     * workers receive Hilt dependencies.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        eventTracker.setFirebaseAnalytics(firebaseAnalytics)
        eventTracker.initAppsFlyer(AppsFlyerLib.getInstance(), this)
        // getDefaultInstance may return null, and then CleverTap setup is skipped.
        CleverTapAPI.getDefaultInstance(this)?.let { eventTracker.initCleverTap(it) }
    }

    /**
     * True while any activity of the process is at least started.
     */
    fun isInForeground(): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}
