/*
 * Immutable state for the campaign details screen, with defaults that stand for empty data before
 * loading. Progress is derived once from loadingState at construction, so a new copy with another
 * status recomputes both derived values.
 */
package feature.lanratix.details

import androidx.compose.runtime.Immutable
import app.lanratix.LanraTixCampaign
import app.meltavex.LanraTixHeaderDataV2
import app.meltavex.LanraTixStep
import app.goals.GoalListItem
import app.goals.RepeatableGoal
import app.mvi.UiState

@Immutable
data class CampaignUiState(
    val loadingState: LanraTixDetailsStatus = LanraTixDetailsStatus.Idle,
    val stardustValue: String = "0",
    val headerData: LanraTixStep = LanraTixStep.Games(),
    val headerDataV2: LanraTixHeaderDataV2 = LanraTixHeaderDataV2(),
    val campaign: LanraTixCampaign = LanraTixCampaign(),
    val isPartialMissionCompleted: Boolean = false,
    val isMissionCompleted: Boolean = false,
    val isLanraTixV2: Boolean = false,
    val repeatableGoals: List<RepeatableGoal> = emptyList(),
    val cpeItems: List<GoalListItem> = emptyList(),
    val challengesTarget: Int = 0,
) : UiState {
    /**
     * The safe cast gives null for every status other than Progress.
     */
    private val loadingStateAsProgress = loadingState as? LanraTixDetailsStatus.Progress

    /**
     * True only while loadingState is Progress.
     */
    val isLoadingProgressState: Boolean = loadingStateAsProgress != null

    /**
     * 0f whenever not Progress; check isLoadingProgressState to tell no progress from zero
     * progress.
     */
    val progress = loadingStateAsProgress?.progress ?: 0f
}
