/*
 * Maps the lock settings and installed campaigns to a header step, choosing the step by install
 * completion.
 */
package lanratix

import app.lanratix.LanraTix
import app.lanratix.LanraTixCampaign
import app.meltavex.LanraTixStep

/**
 * Header step of the locked discovery: the games step until installs reach 100 percent, then the
 * challenges step.
 */
fun LanraTix.toLanraTixStep(installedCampaigns: List<LanraTixCampaign>, selectedCampaignId: String = ""): LanraTixStep =
    if (installCompletionPercentage >= 100) {
        // At 100 percent or more, the step also carries the completed and required goals. For
        // example, 100 gives Challenges, while 99 falls to Games.
        LanraTixStep.Challenges(
            bonusDollarAmount = bonusDollarAmount.toString(),
            totalGamesToDownload = requiredInstalls,
            installedCampaigns = installedCampaigns,
            selectedCampaignId = selectedCampaignId,
            achievedGoals = completedGoals,
            totalChallenges = requiredGoals,
        )
    } else {
        // The Games step has no goal counts, only the bonus, the required installs and the
        // installed list.
        LanraTixStep.Games(
            bonusDollarAmount = bonusDollarAmount.toString(),
            totalGamesToDownload = requiredInstalls,
            installedCampaigns = installedCampaigns,
            selectedCampaignId = selectedCampaignId,
        )
    }
