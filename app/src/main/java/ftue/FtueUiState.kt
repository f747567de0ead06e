/*
 * Holds the FTUE screen state: a loading flag, the loaded campaigns, and whether the shortened
 * onboarding experiment applies.
 */
package ftue

import mvi.ViewState
import com.seldara.cosmicrewards.core.models.campaign.Campaign
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class FtueUiState(
    val isLoading: Boolean = false,
    val ftueCampaigns: ImmutableList<Campaign> = persistentListOf(),
    val isShortenOnboardingFlowExperiment: Boolean = false,
) : ViewState
