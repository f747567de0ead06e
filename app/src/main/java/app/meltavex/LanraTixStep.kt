/*
 * Models the two stages of a LanraTix offer as a sealed hierarchy: Games counts installed
 * campaigns against a download target, and Challenges counts achieved goals against a challenge
 * total. Each subclass passes its values and fixed string resource ids up to the base constructor.
 * Each subclass computes progress, maxGoals, isComplete and progressFraction once at construction
 * from its own constructor arguments. Because both are data classes, a new progress state means
 * building a new instance, for example with copy.
 */
package app.meltavex

import androidx.annotation.StringRes
import app.lanratix.LanraTixCampaign
import com.seldara.cosmicrewards.R

/**
 * Each subclass fixes the display fields rewardLevel, targetCount and caption; Challenges leaves
 * optionalTotal as null and subtitle as an empty string.
 */
sealed class LanraTixStep(
    // copies of the concrete step's values, held by the base class
    private val stepBonusDollarAmount: String,
    private val stepTotalGamesToDownload: Int,
    private val stepInstalledCampaigns: List<LanraTixCampaign>,
    private val stepSelectedCampaignId: String,
    @StringRes val rewardLevel: Int,
    val totalChallengesText: String,
    val optionalTotal: Int? = null,
    @StringRes val targetCount: Int,
    val subtitle: String = "",
    val caption: Int
) {
    abstract val bonusDollarAmount: String

    abstract val totalGamesToDownload: Int

    abstract val installedCampaigns: List<LanraTixCampaign>

    abstract val selectedCampaignId: String

    /**
     * Count of finished units: installed campaigns for Games, achieved goals for Challenges.
     */
    abstract val progress: Int

    abstract val maxGoals: Int

    abstract val isComplete: Boolean

    // between 0.0 and 1.0
    abstract val progressFraction: Float

    /**
     * With defaults this is bonus text "5" for 3 games, and subtitle becomes the target as text,
     * "3".
     */
    data class Games(
        override val bonusDollarAmount: String = "5",
        override val totalGamesToDownload: Int = 3,
        override val installedCampaigns: List<LanraTixCampaign> = emptyList(),
        override val selectedCampaignId: String = ""
    ) : LanraTixStep(
        stepBonusDollarAmount = bonusDollarAmount,
        stepTotalGamesToDownload = totalGamesToDownload,
        stepInstalledCampaigns = installedCampaigns,
        stepSelectedCampaignId = selectedCampaignId,
        rewardLevel = R.string.games,
        totalChallengesText = bonusDollarAmount,
        optionalTotal = R.string.games_optional_total,
        targetCount = R.string.games_target_count,
        subtitle = totalGamesToDownload.toString(),
        caption = R.string.games_caption
    ) {
        /**
         * Counts every installed campaign, so it can exceed totalGamesToDownload; only
         * progressFraction is clamped.
         */
        override val progress: Int = installedCampaigns.size

        override val maxGoals: Int = totalGamesToDownload

        override val isComplete: Boolean = installedCampaigns.size >= totalGamesToDownload

        /**
         * The zero-total case is checked first, so the division never runs with a zero divisor;
         * reaching or passing the target yields 1.0. For example, 2 installed of 3 gives 2f / 3f ≈
         * 0.667.
         */
        override val progressFraction: Float =
            when {
                totalGamesToDownload == 0 -> 0.0f
                installedCampaigns.size >= totalGamesToDownload -> 1.0f
                else -> {
                    val progress =
                        installedCampaigns.size.toFloat() / totalGamesToDownload.toFloat()
                    progress
                }
            }

    }

    /**
     * achievedGoals and totalChallenges are private, so outside code sees them only through
     * progress, maxGoals and totalChallengesText ("6" by default).
     */
    data class Challenges(
        override val bonusDollarAmount: String = "5",
        override val totalGamesToDownload: Int = 3,
        override val installedCampaigns: List<LanraTixCampaign> = emptyList(),
        override val selectedCampaignId: String = "",
        private val achievedGoals: Int = 0,
        private val totalChallenges: Int = 6
    ) : LanraTixStep(
        stepBonusDollarAmount = bonusDollarAmount,
        stepTotalGamesToDownload = totalGamesToDownload,
        stepInstalledCampaigns = installedCampaigns,
        stepSelectedCampaignId = selectedCampaignId,
        rewardLevel = R.string.challenges,
        totalChallengesText = totalChallenges.toString(),
        targetCount = R.string.challenges_target_count,
        caption = R.string.challenges_caption,
    ) {
        override val progress: Int = achievedGoals

        override val maxGoals: Int = totalChallenges

        override val isComplete: Boolean = achievedGoals >= totalChallenges

        /**
         * Follows the same rule as Games: 0 challenges gives 0.0, 4 of 6 gives ≈ 0.667, and 7 of 6
         * is clamped to 1.0.
         */
        override val progressFraction: Float =
            when {
                totalChallenges == 0 -> 0.0f
                achievedGoals >= totalChallenges -> 1.0f
                else -> {
                    val progress =
                        achievedGoals.toFloat() / totalChallenges.toFloat()
                    progress
                }
            }
    }
}
