/*
 * Turns a boolean into a call on the host activity: true calls startTrackingService and false
 * calls stopTrackingService.
 */
package app.tracking

import host.MainActivityHost

/**
 * Starts or stops the app-usage tracking service through the host activity; with no host (a screen
 * shown on its own) there is no service to toggle.
 */
class AppTrackingServiceManager(private val host: MainActivityHost?) {
    fun toggleAppTrackingService(start: Boolean) {
        if (start) host?.startTrackingService() else host?.stopTrackingService()
    }
}
