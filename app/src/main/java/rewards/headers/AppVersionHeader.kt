/*
 * Header filter for the app-version header: a match launches an IO coroutine that only writes a
 * log line, and the header value is never read.
 */
package rewards.headers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

class AppVersionHeader : HeaderFilter(
    key = "X-CosmicRewards-AppVersion",
    function = { it.logAppVersion() }
) {
    companion object {
        private fun Pair<String, String>.logAppVersion() {
            CoroutineScope(
            Dispatchers.IO).launch {
                Logger.log("X-CosmicRewards-AppVersion Intercepted... TODO: Logic")
            }
        }
    }
}
