/*
 * Checks how a lock's install and goal counts become header state, both through
 * OfferRepository.fetchOffers and through toLanraTixStep: the install step while installs are
 * incomplete, then the goal step, with the progress fraction each step shows.
 */
package lanratix

import app.campaign3.OfferRepository
import app.lanratix.LanraTix
import app.lanratix.LanraTixCampaign
import app.meltavex.LanraTixStep
import app.util.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Completion percentages to header state. */
class LanraTixHeaderTest {
    /**
     * Unconfined runs every coroutine on the calling thread, so the repository's work finishes
     * inside runBlocking without another dispatcher.
     */
    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.Unconfined
        override val main = Dispatchers.Unconfined
        override val default = Dispatchers.Unconfined
    }

    /**
     * Fixes 2 required installs and 4 required goals; the total percentage is half the install
     * one, so lock(1, 50) gives 25.
     */
    private fun lock(installs: Int, installPct: Int, goals: Int = 0) = LanraTix(
        requiredInstalls = 2, completedInstalls = installs, requiredGoals = 4, completedGoals = goals,
        installCompletionPercentage = installPct, goalCompletionPercentage = 0, totalCompletionPercentage = installPct / 2,
        bonusDollarAmount = 5, completedAt = null, createdAt = "", updatedAt = "",
    )

    @Test
    fun installStepUntilInstallsComplete_thenGoalStep() = runBlocking {
        val repository = OfferRepository(dispatchers)
        val installed = listOf(LanraTixCampaign(id = "1"))

        val during = repository.fetchOffers(lock(1, 50), installed)
        assertTrue(during.isInstallStep)
        assertEquals(1, during.topBarInfo.currentStep)
        assertEquals(0.5f, during.lanraTixStepInfo.progressFraction)
        assertEquals("5", during.bonusDollarAmount)

        // Installs are 2 of 2 and goals 1 of 4. goalCompletionPercentage stays 0, yet the step
        // fraction is 0.25, which matches 1 over 4.
        val after = repository.fetchOffers(lock(2, 100, goals = 1), installed)
        assertFalse(after.isInstallStep)
        assertEquals(2, after.topBarInfo.currentStep)
        assertEquals(0.25f, after.lanraTixStepInfo.progressFraction)

        assertTrue(lock(1, 50).toLanraTixStep(installed) is LanraTixStep.Games)
        val goals = lock(2, 100, goals = 1).toLanraTixStep(installed)
        assertTrue(goals is LanraTixStep.Challenges)
        assertEquals(0.25f, goals.progressFraction)
    }
}
