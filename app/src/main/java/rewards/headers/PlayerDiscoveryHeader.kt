/*
 * Header filter that copies the discovery-locked header's boolean value into the session through
 * setLanraTixActive, doing the write in a background IO coroutine.
 */
package rewards.headers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.session.SessionManager

class PlayerDiscoveryHeader(private val userSession: SessionManager) : HeaderFilter(
    key = "X-CosmicRewards-Player-Discovery-Locked",
    function = { handleDiscoveryHeader(userSession, it) }
) {
    companion object {
        private fun handleDiscoveryHeader(userSession: SessionManager, header: Pair<String, String>) {
            CoroutineScope(
            Dispatchers.IO).launch {

                // Only "true" or "false" in any letter case get through, and toBoolean also
                // ignores case, so "TRUE" sets true while "yes" changes nothing.
                if (header.second.lowercase() == "true" || header.second.lowercase() == "false") {
                    userSession.setLanraTixActive(header.second.toBoolean())
                }
            }
        }
    }
}
