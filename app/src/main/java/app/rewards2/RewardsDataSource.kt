/*
 * Declares the suspend calls behind the rewards screens, each wrapping its outcome in ApiResult.
 * Catalog and My Rewards come back as the domain types the rewards mappers produce.
 */
package app.rewards2

import api.result.ApiResult
import app.rewards.MyRewards
import app.rewards.RedemptionDetails
import app.rewards.RewardCatalogDetail
import app.rewards.RewardsCatalog

/**
 * Rewards catalog, redemptions and gift-card redeeming, as RewardsRepository serves them.
 */
interface RewardsDataSource {
    suspend fun getShoppingSessionId(): ApiResult<String>

    suspend fun getRewardsCatalog(): ApiResult<RewardsCatalog>

    suspend fun getRewardCatalogDetail(id: String): ApiResult<RewardCatalogDetail>

    suspend fun getMyRewards(): ApiResult<MyRewards>

    /**
     * Rejected rewards arrive as bare ids, the same ids markRejectedRewardsAsRead takes back as a
     * set.
     */
    suspend fun getRejectedRewards(): ApiResult<List<String>>

    suspend fun getRewardDetails(redemptionId: String): ApiResult<RedemptionDetails>

    suspend fun markRejectedRewardsAsRead(redemptionIds: Set<String>): ApiResult<Unit>

    suspend fun redeemGiftCard(amountInStardust: Int, sessionId: String): ApiResult<String>
}
