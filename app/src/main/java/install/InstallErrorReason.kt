/*
 * Two string resource ids for install failure messages: failed and unknown.
 */
package install

import com.seldara.cosmicrewards.R

/**
 * Messages for a failed install, as string resources.
 */
object InstallErrorReason {
    val Failed = R.string.install_error_failed
    val Unknown = R.string.install_error_unknown
}
