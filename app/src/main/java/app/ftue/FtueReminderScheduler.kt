/*
 * Each call writes one info log line holding the package name. Repeated calls log again, and
 * nothing is kept between calls.
 */
package app.ftue

import android.content.Context
import logging.Logger

/**
 * Called when the first-time tour reaches the details screen. The build has no reminder
 * notifications yet, so this only records the call.
 */
object FtueReminderScheduler {
    fun update(context: Context) {
        Logger.info("FTUE reminders: details step reached in ${context.packageName}")
    }
}
