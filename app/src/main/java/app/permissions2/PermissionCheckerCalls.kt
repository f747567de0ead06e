/*
 * A thin object that forwards the usage-stats check to the Context extension hasUsageStatsAccess.
 */
package app.permissions2

import android.content.Context

/** The permission checks in the form PermissionChecker.check(context) that the permissions view model calls. */
object PermissionChecker {
    fun hasUsageStatsAccess(context: Context): Boolean = context.hasUsageStatsAccess()
}
