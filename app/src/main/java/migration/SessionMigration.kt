/*
 * Clears stale session data when no access token is stored. With a token present, it does nothing.
 */
package migration

import app.database.RejectedRedemptionClearer
import app.session.SessionManager
import session.TokenDao

/**
 * Brings the stored session in line with the sign-in state: once no access token is stored (a log
 * out, or a token dropped after 401), the session's stored state and the rejected-redemption ids
 * of the previous account are cleared.
 */
suspend fun migrateSession(
    tokenDao: TokenDao,
    userSession: SessionManager,
    rejectedRedemptionIdsDao: RejectedRedemptionClearer,
) {
    // Both clears run in order, the session first. A thrown failure in the first one skips the
    // second.
    if (tokenDao.getAccessToken() == null) {
        userSession.clearSession()
        rejectedRedemptionIdsDao.clearAll()
    }
}
