/*
 * Builds the header state for a two-step flow on the IO dispatcher. The first step is installs,
 * which lasts while install completion is under 100. The second step is goals. It picks the
 * completed count, the required count and a fraction from either the install counts or the goal
 * counts. It derives the step number and whether the back button shows. It then bundles these with
 * the bonus text, the campaigns and the selected campaign id into one LanraTixHeaderDataV2.
 */
package app.campaign3

import app.lanratix.LanraTix
import app.lanratix.LanraTixCampaign
import app.meltavex.LanraTixHeaderDataV2
import app.util.DispatcherProvider
import kotlinx.coroutines.withContext
import com.seldara.cosmicrewards.R
import javax.inject.Inject

class OfferRepository @Inject constructor(
    private val dispatcherProvider: DispatcherProvider
) {

    suspend fun fetchOffers(
        lanraTix: LanraTix,
        campaigns: List<LanraTixCampaign>,
        isInvitedToPlay:Boolean = false,
        selectCampaignId:String = "",

    ): LanraTixHeaderDataV2 =
        withContext(dispatcherProvider.io) {
            // --- valores previos ---
            val hasLanraTixStartedIntall = lanraTix.installCompletionPercentage < 100
            // The completed count, fraction and required count all come from the same source for
            // the current step. The fraction is guarded against a zero required count. For
            // example, 3 of 4 installs gives 0.75, and 0 required gives 0f instead of dividing by
            // zero.
            val (
                progressValue,
                percentageValue,
                maxProgressValue
            ) = if (hasLanraTixStartedIntall) {
                Triple(
                    lanraTix.completedInstalls,
                    if (lanraTix.requiredInstalls > 0) {
                        lanraTix.completedInstalls.toFloat() / lanraTix.requiredInstalls
                    } else 0f,
                    lanraTix.requiredInstalls
                )
            } else {
                Triple(
                    lanraTix.completedGoals,
                    if (lanraTix.requiredGoals > 0) {
                        lanraTix.completedGoals.toFloat() / lanraTix.requiredGoals
                    } else 0f,
                    lanraTix.requiredGoals
                )
            }

            // This always uses the required install count, even during the goal step.
            val totalGamesDownloadValue = lanraTix.requiredInstalls

            val topBarInfo = LanraTixHeaderDataV2.TopBarInfo(
                currentStep = if (hasLanraTixStartedIntall) 1 else 2,
                totalSteps = 2
            )

            // The back button shows only for invited players who are still in the install step. It
            // is hidden during the goal step.
            val backButtonVisibilityValue = isInvitedToPlay && hasLanraTixStartedIntall

            val bonusAmountText = lanraTix.bonusDollarAmount.toString()

            // The title resource switches between install and goal wording using the same step
            // flag as the counts above.
            val lanraTixStepInfo = LanraTixHeaderDataV2.LanraTixStepInfo(
                title = if (hasLanraTixStartedIntall)
                    R.string.install_step_tasks
                else
                    R.string.goal_step_tasks,
                target = progressValue,
                progress = maxProgressValue,
                progressFraction = percentageValue,
                totalGamesToDownload = totalGamesDownloadValue,
                installedCampaigns = campaigns,
                selectedCampaignId = selectCampaignId
            )

            LanraTixHeaderDataV2(
                isInstallStep = hasLanraTixStartedIntall,
                topBarInfo = topBarInfo,
                showBackButton = backButtonVisibilityValue,
                bonusDollarAmount = bonusAmountText,
                lanraTixStepInfo = lanraTixStepInfo
            )
        }
}
