/*
 * Context extensions for usage stats and broadcast receivers. One finds the package used most
 * recently within the last ten seconds through UsageStatsManager. The other two register a
 * receiver and pass an exported or not-exported flag.
 */
package app.device

import android.annotation.SuppressLint
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Handler

@Suppress("DEPRECATION")
fun Context.getLastUsedPackage(): String? {
	val usageStatsManager = getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
	val now = System.currentTimeMillis()
	// Asks for daily buckets covering the last 10000 ms; if the usage stats service is
	// unavailable, stats is null and the function returns null.
	val stats = usageStatsManager?.queryUsageStats(
		UsageStatsManager.INTERVAL_DAILY,
		now - 10000,
		now
	)
	// Daily buckets can hold older lastTimeUsed values, so the filter keeps only entries in the
	// same 10 s window. The fold keeps the latest entry, and on a tie it keeps the earlier one; an
	// empty list gives null.
	return stats
		?.filter { it.lastTimeUsed >= now - 10000 }
		?.fold(null) {
				foldedStats: UsageStats?, currentStats: UsageStats? ->
			if (foldedStats == null || (currentStats?.lastTimeUsed ?: 0) > foldedStats.lastTimeUsed) {
				currentStats
			} else {
				foldedStats
			}
		}
		?.packageName
}

@SuppressLint("UnspecifiedRegisterReceiverFlag")
fun Context.registerReceiverCompat(
	receiver: BroadcastReceiver,
	intentFilter: IntentFilter,
	exported: Boolean = false
) {
	val recieverExported = if (exported) Context.RECEIVER_EXPORTED else Context.RECEIVER_NOT_EXPORTED
	// The overload that takes an exported flag is used only on API 33 (Tiramisu) and later; older
	// versions use the plain overload, which ignores exported.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
		registerReceiver(receiver, intentFilter, recieverExported)
	} else {
		registerReceiver(receiver, intentFilter)
	}
}

@SuppressLint("UnspecifiedRegisterReceiverFlag")
fun Context.registerReceiverWithPermission(
	receiver: BroadcastReceiver,
	intentFilter: IntentFilter,
	broadcastPermission: String,
	handler: Handler? = null,
	exported: Boolean = false
) {
	// Always passes the flag through the five-argument overload, which takes permission, handler
	// and flags together.
	val recieverExported = if (exported) Context.RECEIVER_EXPORTED else Context.RECEIVER_NOT_EXPORTED
	registerReceiver(receiver, intentFilter, broadcastPermission, handler, recieverExported)
}
