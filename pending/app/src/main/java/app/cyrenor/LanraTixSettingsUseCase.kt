package app.cyrenor

import app.lanratix.LanraTix
import app.lanratix.LanraTixRequest
import app.featureflag.CrmManager
import app.featureflag.FeatureFlagManager
import app.session.SessionManager
import lanratix.LanraTixRepository
import kotlinx.coroutines.withTimeoutOrNull

class LanraTixSettingsUseCase(
    private val lanraTixRepository: LanraTixRepository,
    private val featureFlagManager: FeatureFlagManager,
    private val crmManager: CrmManager,
    private val userSession: SessionManager,
) {

    suspend fun fetchLockingSettings(): LanraTix? {
        // With the flag off, neither CRM nor the repository is contacted.
        if (!featureFlagManager.isFlagTwo()) {
            return null
        }

        // Wait up to 10s for CRM to be ready
        withTimeoutOrNull(10_000L) {
            // On timeout this yields null and the code carries on, even though CRM may not be
            // ready.
            crmManager.awaitReady()
        }

        // Either loaded user data or enabled CRM is enough to continue.
        if (!userSession.loadUserData() && !crmManager.isEnabled()) {
            return null
        }

        // A goal count of zero or less is sent as null.
        val request = LanraTixRequest(
            installsToUnlock = crmManager.getRequiredInstalls(),
            goalsToUnlock = crmManager.getRequiredGoals().takeIf { it > 0 },
            estimatedGoalsRedemptionAmount = crmManager.getBonusDollarAmount(),
        )

        return lanraTixRepository.requestLocking(request).getOrNull()
    }
}
