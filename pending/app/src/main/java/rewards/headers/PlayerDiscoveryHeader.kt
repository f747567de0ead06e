package rewards.headers

import Ye.O_2
import Ye.c0_2
import Ye.i_2
import app.session.SessionManager

class PlayerDiscoveryHeader(private val userSession: SessionManager) : HeaderFilter(
    key = "X-CosmicRewards-Player-Discovery-Locked",
    function = { handleDiscoveryHeader(userSession, it) }
) {
    companion object {
        private fun handleDiscoveryHeader(userSession: SessionManager, header: Pair<String, String>) {
            i_2.d(O_2.a(
            c0_2.b())) {

                // Only "true" or "false", in any letter case, change the lock; any other value
                // leaves the session unchanged.
                if (header.second.lowercase() == "true" || header.second.lowercase() == "false") {
                    userSession.setPlayerDiscoveryLocked(header.second.toBoolean())
                }
            }
        }
    }
}
