/*
 * Forwards PackageInstaller session events into a callbackFlow producer as InstallStatus values,
 * using non-blocking trySend.
 */
package app.device

import android.content.pm.PackageInstaller
import kotlinx.coroutines.channels.ProducerScope

class SessionStateCallback(
	private val scope: ProducerScope<InstallStatus>,
	private val targetSessionId: Int?
) : PackageInstaller.SessionCallback() {
	override fun onProgressChanged(sessionId: Int, progress: Float) {
		// Progress is sent only when the id matches targetSessionId.
		targetSessionId?.run {
			if (this == sessionId) {
				scope.trySend(InstallStatus.Progress(progress))
			}
		}
	}

	/**
	 * Unlike progress, active and finished events are sent for every session id.
	 */
	override fun onActiveChanged(sessionId: Int, active: Boolean) {
		scope.trySend(InstallStatus.Active)
	}

	override fun onCreated(sessionId: Int) {
	}

	override fun onBadgingChanged(sessionId: Int) {
	}

	override fun onFinished(sessionId: Int, success: Boolean) {
		scope.trySend(InstallStatus.Finished(success))
	}

}
