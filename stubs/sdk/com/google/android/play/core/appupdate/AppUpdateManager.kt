// Stand-in for Play Core in-app updates (Play Store not reachable here): always answers "no update".
package com.google.android.play.core.appupdate

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.install.model.UpdateAvailability

/** b() is the update availability and a() the available version code, under the names the app calls. */
class AppUpdateInfo internal constructor() {
    fun updateAvailability(): Int = UpdateAvailability.UPDATE_NOT_AVAILABLE
    fun availableVersionCode(): Int = 0
    fun b(): Int = updateAvailability()
    fun a(): Int = availableVersionCode()
}

/** a() is the update-info request, under the name the app calls. */
class AppUpdateManager internal constructor() {
    /**
     * Finished at once with a fresh info, where Play Core's task completes only after querying the
     * Play Store.
     */
    val appUpdateInfo: Task<AppUpdateInfo>
        get() = Task.forResult(AppUpdateInfo())

    fun a(): Task<AppUpdateInfo> = appUpdateInfo
}

object AppUpdateManagerFactory {
    @JvmStatic
    fun create(context: Context) = AppUpdateManager()
}
