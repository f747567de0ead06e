/*
 * PackageInstaller extensions that take the first session whose appPackageName matches and report
 * its state as InstallStatus. They report it once, or as a Flow that SessionStateCallback feeds.
 */
package app.device

import android.content.pm.PackageInstaller
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.awaitClose

fun PackageInstaller.findSessionByPackage(packageName: String): InstallStatus {
	val session = allSessions.find { it.appPackageName == packageName }
	// Positive progress takes precedence over active; an inactive session, or no match at all,
	// yields Finished(true).
	return session?.run {
		if (progress > 0f) InstallStatus.Progress(progress)
		else if (isActive) InstallStatus.Active
		else if (!isActive) InstallStatus.Finished(true)
		else null
	} ?: InstallStatus.Finished(true)
}

fun PackageInstaller.observeSession(packageName: String): Flow<InstallStatus> = callbackFlow {
	val session = allSessions.find { it.appPackageName == packageName }
	// With no matching session the id is null, so the callback drops progress events.
	val callback = SessionStateCallback(this, session?.sessionId)
	registerSessionCallback(callback)
	awaitClose {
		unregisterSessionCallback(callback)
	}
}


fun PackageInstaller.isSessionActive(packageName: String): Boolean {
	return allSessions.find { it.appPackageName == packageName }?.isActive == true
}
