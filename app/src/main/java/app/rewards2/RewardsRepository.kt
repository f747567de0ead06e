/*
 * Implements RewardsDataSource by calling one RewardsApi endpoint per method. Each method passes
 * the network result through map with a converter, then through toApiResult to produce the
 * api.result.ApiResult that callers see. The converters come from the companion object and turn
 * DTOs into domain models or plain strings. getShoppingSessionId supplies the id that
 * redeemGiftCard later needs as its sessionId.
 */
package app.rewards2

import api.result.toApiResult
import app.database.RejectedRedemptionClearer
import api.result.ApiResult
import app.rewards.MyRewards
import app.rewards.RedemptionDetails
import app.rewards.RewardCatalogDetail
import app.rewards.RewardsCatalog
import app.rewards.mapper.toCatalogDetail
import app.rewards.mapper.toDomain
import app.rewards.mapper.toMyRewards
import app.rewards.mapper.toRedemptionDetails
import app.rewards.mapper.toRejectedRewards
import app.util.DispatcherProvider
import javax.inject.Inject
import com.seldara.cosmicrewards.core.data.rewards.dto.MarkRejectedRewardsAsReadRequestDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.MyRejectedRewardsResponseDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.MyRewardDetailsDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.MyRewardsResponseDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.RedeemGiftCardRequestDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.RedeemGiftCardResponseDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.RewardCatalogDetailResponseDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.RewardsCatalogResponseDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.ShoppingSessionDTO

class RewardsRepository @Inject constructor(
    private val rewardsApi: RewardsApi,
    private val rejectedRedemptionIdsDao: RejectedRedemptionClearer,
    private val dispatcherProvider: DispatcherProvider,
) : RewardsDataSource {

    /**
     * Keeps only the sessionId string of the created session, which is the value redeemGiftCard
     * expects as sessionId.
     */
    override suspend fun getShoppingSessionId(): ApiResult<String> =
        rewardsApi.createShoppingSession()
            .map(mapSessionId())
            .toApiResult()

    override suspend fun getRewardsCatalog(): ApiResult<RewardsCatalog> =
        rewardsApi.getRewardsCatalog()
            .map(RewardsCatalogResponseDTO::toDomain)
            .toApiResult()

    override suspend fun getRewardCatalogDetail(id: String): ApiResult<RewardCatalogDetail> =
        rewardsApi.getRewardCatalogDetail(id)
            .map(mapCatalogDetail())
            .toApiResult()

    override suspend fun getMyRewards(): ApiResult<MyRewards> =
        rewardsApi.getMyRewards()
            .map(mapMyRewards())
            .toApiResult()

    /**
     * Produces a List of ids. markRejectedRewardsAsRead takes a Set, so a caller passing these ids
     * on must convert them, which drops any duplicates.
     */
    override suspend fun getRejectedRewards(): ApiResult<List<String>> =
        rewardsApi.getRejectedRewards()
            .map(mapRejectedRewards())
            .toApiResult()

    override suspend fun getRewardDetails(redemptionId: String): ApiResult<RedemptionDetails> =
        rewardsApi.getRewardDetails(redemptionId)
            .map(mapRewardDetails())
            .toApiResult()

    /**
     * Has no map step because the Unit result only needs converting. The id set is wrapped in the
     * request DTO before it is sent.
     */
    override suspend fun markRejectedRewardsAsRead(redemptionIds: Set<String>): ApiResult<Unit> =
        rewardsApi.markRejectedRewardsAsRead(MarkRejectedRewardsAsReadRequestDTO(redemptionIds)).toApiResult()

    /**
     * The amount is not checked here. For example, 500 becomes RedeemGiftCardRequestDTO(500),
     * which is posted to shopping-sessions/{sessionId}, and the result is the server's message
     * string.
     */
    override suspend fun redeemGiftCard(
        amountInStardust: Int,
        sessionId: String
    ): ApiResult<String> =
        rewardsApi.redeemGiftCard(
            RedeemGiftCardRequestDTO(amountInStardust),
            sessionId
        )
            .map(mapRedeemMessage())
            .toApiResult()

    /**
     * Each factory returns a lambda with an explicitly typed DTO parameter, which fixes the input
     * type for map. Call sites invoke the factory, hence the trailing (), to obtain the lambda.
     */
    companion object {
        private fun mapSessionId() = { it: ShoppingSessionDTO -> it.sessionId }
        private fun mapRejectedRewards() = { it: MyRejectedRewardsResponseDTO -> it.toRejectedRewards() }
        private fun mapMyRewards() = { it: MyRewardsResponseDTO -> it.toMyRewards() }
        // Converts the nested redemption field, not the top-level DTO.
        private fun mapRewardDetails() = { it: MyRewardDetailsDTO -> it.redemption.toRedemptionDetails() }
        private fun mapCatalogDetail() = { it: RewardCatalogDetailResponseDTO -> it.toCatalogDetail() }
        // Keeps only the message and discards every other field of the response.
        private fun mapRedeemMessage() = { it: RedeemGiftCardResponseDTO -> it.message }
    }
}
