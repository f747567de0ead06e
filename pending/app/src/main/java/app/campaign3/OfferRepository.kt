package app.campaign3

import app.lanratix.LanraTix
import app.meltavex.LanraTixHeaderDataV2
import app.util.DispatcherProvider
import kotlinx.coroutines.withContext
import resources.ContentLockingTexts

class OfferRepository(
    private val dispatcherProvider: DispatcherProvider
) {

    suspend fun fetchOffers(
        lanraTix: LanraTix,
        campaigns: List<Campaign>,
        isInvitedToPlay:Boolean = false,
        selectCampaignId:String = "",

    ): LanraTixHeaderDataV2 =
        withContext(dispatcherProvider.io()) {
            // --- valores previos ---
            val hasLanraTixStartedIntall = lanraTix.progressPercentage < 100
            // Below 100 percent progress the header tracks installs as step 1 of 2; at 100 or
            // above it tracks goals as step 2.
            val (
                progressValue,
                percentageValue,
                maxProgressValue
            ) = if (hasLanraTixStartedIntall) {
                Triple(
                    lanraTix.completedInstalls,
                    if (lanraTix.requiredInstalls > 0) {
                        // This is a 0 to 1 ratio, not a percent: 3 of 5 installs gives 0.6.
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

            // Always the required installs, even while the goal step is shown.
            val totalGamesDownloadValue = lanraTix.requiredInstalls

            val topBarInfo = LanraTixHeaderDataV2.TopBarInfo(
                step = if (hasLanraTixStartedIntall) 1 else 2,
                totalSteps = 2
            )

            // The back button shows only when invited to play and still in the install step.
            val backButtonVisibilityValue = isInvitedToPlay && hasLanraTixStartedIntall

            // Plain toString of the amount, with no currency symbol or formatting added here.
            val bonusAmountText = lanraTix.bonusDollarAmount.toString()

            val lanraTixStepInfo = LanraTixHeaderDataV2.LanraTixStepInfo(
                mainTasks = if (hasLanraTixStartedIntall)
                    ContentLockingTexts.installStepTasks
                else
                    ContentLockingTexts.goalStepTasks,
                progressValue = progressValue,
                percentageValue = percentageValue,
                maxProgressValue = maxProgressValue,
                totalGamesDownload = totalGamesDownloadValue,
                campaigns = campaigns,
                selectCampaignId = selectCampaignId
            )

            LanraTixHeaderDataV2(
                hasLanraTixStartedIntall = hasLanraTixStartedIntall,
                topBarInfo = topBarInfo,
                backButtonVisibility = backButtonVisibilityValue,
                bonusAmountText = bonusAmountText,
                lanraTixStepInfo = lanraTixStepInfo
            )
        }
}
