/*
 * Immutable screen state whose defaults describe loading with no campaign groups yet.
 */
package app.campaign2

import app.mvi.UiState
import com.seldara.cosmicrewards.core.models.campaign.CampaignsGroup

data class CampaignUiState(
    val groups: List<CampaignsGroup> = emptyList(),
    val isLoading: Boolean = true,
) : UiState
