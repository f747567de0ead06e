/*
 * Immutable state for the lanratix screen: load progress, two versions of header data, campaign
 * groups, mission completion flags, the stardust balance as text, campaign orientation and dialog
 * flags. Every field has a default, so UiState() is a complete starting state.
 */
package lanratix

import app.lanratix.LanraTixCampaignsGroup
import app.meltavex.LanraTixHeaderDataV2
import app.meltavex.LanraTixStep

data class UiState(
    val loadingState: LoadingState = LoadingState.LoadingScreen,
    val headerData: LanraTixStep = LanraTixStep.Games(),
    val campaignsGroups: List<LanraTixCampaignsGroup> = emptyList(),
    val isPartialMissionCompleted: Boolean = false,
    val isMissionCompleted: Boolean = false,
    val stardustValue: String = "0",
    val headerDataV2: LanraTixHeaderDataV2 = LanraTixHeaderDataV2(),
    val campaignsOrientation: LanraTixV2State = LanraTixV2State.CampaignsOrientationDefault(),
    val showWelcomeDialog: Boolean = false,
    val isLanraTixV2: Boolean = false,
    val isCampaignSuppressionInitialized: Boolean = true,
    val challengesTarget: Int =0
) : app.mvi.UiState
