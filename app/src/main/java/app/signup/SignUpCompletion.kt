/*
 * Clears local session data after sign-up: it clears the token, refreshes the session and clears
 * rejected redemptions concurrently in one coroutine scope, then overwrites Crashlytics user
 * identifiers.
 */
package app.signup

import app.database.RejectedRedemptionClearer
import app.session.SessionManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import session.TokenDao

suspend fun clearLocalSession(
    tokenDao: TokenDao,
    sessionManager: SessionManager,
    rejectedRedemptionClearer: RejectedRedemptionClearer,
) = coroutineScope {
    // Clear the token
    launch { tokenDao.clear() }
    // Refresh session
    launch { sessionManager.refreshSession() }
    // Clear rejected redemptions
    launch { rejectedRedemptionClearer.clearAll() }

    // This block runs once the three jobs are launched, not once they finish. The whole function
    // returns only after all three jobs complete, and a failure in any job cancels the others.
    with(FirebaseCrashlytics.getInstance()) {
        setUserId("")
        setCustomKey("signUpCompleted", "")
    }
}
