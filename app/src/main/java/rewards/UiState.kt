package rewards

import app.rewards.CapReachedStatus
import app.rewards.RewardsCatalog

/** The rewards catalog screen: loading, the catalog, its cap banner and the new-reward mark. */
data class UiState(
    val isLoading: Boolean = true,
    val rewardsCatalog: RewardsCatalog = RewardsCatalog(),
    val capReachedStatus: CapReachedStatus = CapReachedStatus.Default,
    val isNewRewardClaimed: Boolean = false,
)
