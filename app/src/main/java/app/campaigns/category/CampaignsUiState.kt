/*
 * Holds the campaign list and the loading flag, which starts as true.
 */
package app.campaigns.category

import app.mvi.UiState
import com.seldara.cosmicrewards.core.models.campaign.Campaign

data class CampaignsUiState(
    val campaigns: List<Campaign> = emptyList(),
    val isLoading: Boolean = true
) : UiState
