package app.services

/** Names of the background services a screen asks the host activity to start. */
object AppService {
    /** The app-usage tracking service (MainActivityHost.startTrackingService). */
    const val UsageTracking = "usage_tracking"
}
