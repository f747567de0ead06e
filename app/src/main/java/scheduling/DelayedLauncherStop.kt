package scheduling

import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher

/**
 * DelayedLauncher's launcher.c(token, 3): stops the work of [token] with the given stop reason (3 is
 * WorkInfo.STOP_REASON_TIMEOUT, as WorkManager's TimeLimiter passes when the delay runs out).
 */
internal fun WorkLauncher.c(token: StartStopToken, reason: Int) = stopWork(token, reason)
