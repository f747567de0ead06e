/*
 * Decides whether to request LanraTix locking settings. It returns null when the feature flag is
 * off, or when user data fails to load and CRM marks LanraTix inactive. Otherwise it builds a
 * request from the CRM amounts and returns the repository result, or null on failure.
 */
package app.cyrenor

import app.lanratix.LanraTix
import app.lanratix.LanraTixRequest
import app.featureflag.CrmManager
import app.featureflag.FeatureFlagManager
import app.session.SessionManager
import app.lanratix.LanraTixRepository
import javax.inject.Inject
import kotlinx.coroutines.withTimeoutOrNull

class LanraTixSettingsUseCase @Inject constructor(
    private val lanraTixRepository: LanraTixRepository,
    private val featureFlagManager: FeatureFlagManager,
    private val crmManager: CrmManager,
    private val userSession: SessionManager,
) {

    suspend fun fetchLockingSettings(): LanraTix? {
        if (!featureFlagManager.isLanraTixEnabled()) {
            return null
        }

        // Wait up to 10s for CRM to be ready
        withTimeoutOrNull(10_000L) {
            crmManager.fetchVariables()
        }

        // Only both conditions failing stops here, so either loaded user data or an active CRM
        // flag is enough to continue.
        if (!userSession.loadUserData() && !crmManager.isLanraTixActive) {
            return null
        }

        val request = LanraTixRequest(
            requiredInstalls = crmManager.gamesAmount,
            requiredGoals = crmManager.challengesAmount.takeIf { it > 0 },
            bonusDollarAmount = crmManager.dollarAmount,
        )

        return lanraTixRepository.requestLocking(request).getOrNull()
    }
}
