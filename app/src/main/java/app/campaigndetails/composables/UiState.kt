/*
 * Holds the campaign details screen state as one immutable value. Its derived flags are computed
 * once in the constructor from the fields, so every copy with changed fields recomputes them.
 * Loading state, install status and the current FTUE step drive most flags.
 */
package app.campaigndetails.composables

import app.base.ViewState
import app.goals.RepeatableGoal
import app.installation.InstallationStatus
import com.seldara.cosmicrewards.core.models.campaign.GateFlow

data class UiState(
    val campaignId: String? = null,
    val packageName: String = "",
    val gameDetails: GameDetails,
    val repeatableGoals: List<RepeatableGoal> = emptyList(),
    val loadingState: LoadingState2,
    val gameDescriptionPosition: DescriptionPosition = DescriptionPosition.BOTTOM,
    val ftueStep: FtueStep? = null,
    val stardustValue: Long = 0,
    val isDayCounterHidden: Boolean = false,
    val permissionsDialogState: GameDetails.PermissionsDialogState = GameDetails.PermissionsDialogState.ImageScale,
    val playTimeRewardedSectionMode: CampaignsOrientation = CampaignsOrientation.HIDDEN,
    val showRefreshGoals: Boolean = false,
    val bannerState: BannerState = BannerState.HIDDEN,
    val gateFlow: GateFlow? = null,
) : ViewState {

    // Chosen from the loading state first, then from whether the game is installed
    val descriptionStyle: Int = when {
        loadingState is LoadingState2.Loading -> DescriptionStyles.loading
        gameDetails.isInstalled -> DescriptionStyles.installed
        else -> DescriptionStyles.notInstalled
    }

    /**
     * Shown only when goals exist and the game is either not installed from Cosmic or is
     * attributed, which reduces to !isInstalledFromCosmic || isAttributed.
     */
    val shouldShowRepeatableGoals: Boolean = repeatableGoals.isNotEmpty()
            && (!gameDetails.isInstalledFromCosmic
            || (gameDetails.isInstalledFromCosmic && gameDetails.isAttributed))

    val hasDescription = gameDetails.name.isNotBlank()

    /**
     * For example, an Installed cpeModule with ftueStep BOOST still gives false, because any
     * active FTUE step blocks installing.
     */
    val isInstallable = gameDetails.cpeModule is InstallationStatus.Installed
            && loadingState !is LoadingState2.Loading
            && ftueStep == null

    /**
     * True only for a Loaded state whose isErrorToLoadGameData is set; Loading and Failed give
     * false, because the safe cast yields null.
     */
    val isLoading = (loadingState as? LoadingState2.Loaded)?.isErrorToLoadGameData == true

    /**
     * A null ftueStep passes both step checks, so outside the BOOST and CPE steps only a Failed
     * load or isLoading turns rewards off.
     */
    val isRewardsEnabled = ftueStep != FtueStep.BOOST
            && ftueStep != FtueStep.CPE
            && loadingState !is LoadingState2.Failed
            && !isLoading
}
