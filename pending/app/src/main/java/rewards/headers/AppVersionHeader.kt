package rewards.headers

import Ye.O_2
import Ye.c0_2
import Ye.i_2
import logging.Logger

/**
 * Matches the app version header; the callback only writes a log line and reads no value.
 */
class AppVersionHeader : HeaderFilter(
    key = "X-CosmicRewards-AppVersion",
    function = { it.logAppVersion() }
) {
    companion object {
        private fun Pair<String, String>.logAppVersion() {
            i_2.d(O_2.a(
            c0_2.b())) {
                Logger.log("X-CosmicRewards-AppVersion Intercepted... TODO: Logic")
            }
        }
    }
}
