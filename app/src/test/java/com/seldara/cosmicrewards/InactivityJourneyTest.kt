/*
 * Drives the inactivity reminder through the activity's lifecycle under Robolectric. Going to the
 * background schedules the worker's unique work, the main looper is idled forward, and posted
 * notifications are read from the shadow NotificationManager. Order matters here. The startup
 * provider must come before start, and the WorkManager delegate must be swapped for one whose
 * clock follows SystemClock.uptimeMillis before any reminder is scheduled. Only then does idling
 * the looper by a day also make a day pass for WorkManager's delays.
 */
package com.seldara.cosmicrewards

import android.Manifest
import android.app.NotificationManager
import android.os.Looper
import android.os.SystemClock
import androidx.startup.InitializationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.seldara.cosmicrewards.activities.main.MainActivity
import com.seldara.cosmicrewards.workManager.ShowUserInactivityNotificationWorker
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The inactivity reminder: a day after the app went to the background, never over the app, only with the permission. */
class InactivityJourneyTest : JourneyBase() {
    /**
     * This is read again on each access, so every assertion sees all notifications posted up to
     * that point.
     */
    private val posted get() = shadowOf(application.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Returns every work item under the worker's unique name, finished or not; get() blocks on the
     * returned future.
     */
    private fun work() = WorkManager.getInstance(application).getWorkInfosForUniqueWork(ShowUserInactivityNotificationWorker::class.java.name).get()

    /** Waits until the reminder is scheduled, lets [delay] pass and waits until its work has run. */
    private fun reminderRuns(delay: Duration) {
        // all on an empty list is true, so without this first wait the check below could pass
        // before anything was scheduled.
        app.waitFor("the reminder scheduled") { work().any { !it.state.isFinished } }
        shadowOf(Looper.getMainLooper()).idleFor(delay)
        app.waitFor("the reminder's work run") { work().all { it.state.isFinished } }
    }

    @Test fun reminderShowsADayAfterLeavingWithPermissionAndNeverOverTheApp() {
        // Android starts the manifest's providers (ProcessLifecycleOwner's) with the process; Robolectric only when asked.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        app.start()
        // WorkManager reads the wall clock, which Robolectric does not move: give it one that follows the looper's time.
        val base = System.currentTimeMillis() - SystemClock.uptimeMillis()
        // base is fixed once, so the clock starts at the current wall time and advances exactly as
        // far as the looper is idled: idleFor one day moves WorkManager's time by one day.
        WorkManagerImpl.setDelegate(WorkManagerImpl(application, Configuration.Builder(application.workManagerConfiguration).setClock { base + SystemClock.uptimeMillis() }.build()))
        app.waitForText("Sign in with Google")
        // A day in the background without the notification permission: nothing.
        app.controller.pause().stop()
        reminderRuns(Duration.ofDays(1))
        assertEquals(0, posted.size)

        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.controller.restart().resume()
        // Its time come with the app in front: nothing.
        ShowUserInactivityNotificationWorker.schedule(application, 1, TimeUnit.MINUTES)
        reminderRuns(Duration.ofMinutes(1))
        assertEquals(0, posted.size)
        // Back in front before the day is out: called off.
        app.controller.pause().stop()
        // The wait is for ENQUEUED specifically, because the stop must queue a fresh reminder
        // before the resume can cancel it.
        app.waitFor("the reminder scheduled") { work().any { it.state == WorkInfo.State.ENQUEUED } }
        app.controller.restart().resume()
        app.waitFor("the reminder called off") { work().all { it.state == WorkInfo.State.CANCELLED } }

        app.controller.pause().stop()
        reminderRuns(Duration.ofDays(1))
        // single() fails on zero or several, so exactly one reminder may have been posted over the
        // whole test.
        val reminder = posted.single()
        assertEquals("Inactivity notification text", shadowOf(reminder).contentText)
        assertEquals(MainActivity::class.java.name, shadowOf(reminder.contentIntent).savedIntent.component?.className)
        app.controller.restart().resume()
    }
}
