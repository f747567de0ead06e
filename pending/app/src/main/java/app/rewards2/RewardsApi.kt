package app.rewards2

import app.annotations.BodyParam
import app.annotations.Get
import app.annotations.PathParam
import app.annotations.Post
import app.network.ApiResult
import com.seldara.cosmicrewards.core.data.rewards.dto.MarkRejectedRewardsAsReadRequestDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.MyRejectedRewardsResponseDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.MyRewardDetailsDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.MyRewardsResponseDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.RedeemGiftCardRequestDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.RedeemGiftCardResponseDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.RewardCatalogDetailResponseDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.RewardsCatalogResponseDTO
import com.seldara.cosmicrewards.core.data.rewards.dto.ShoppingSessionDTO

/**
 * Every endpoint suspends and wraps its payload in ApiResult, and all paths share the /api/app/v1
 * prefix.
 */
interface RewardsApi {

    @Get("/api/app/v1/card-catalog")
    suspend fun getRewardsCatalog(): ApiResult<RewardsCatalogResponseDTO>

    @Get("/api/app/v1/card-catalog/{id}")
    suspend fun getRewardCatalogDetail(
        @PathParam("id") id: String,
    ): ApiResult<RewardCatalogDetailResponseDTO>

    @Get("/api/app/v1/redemptions")
    suspend fun getMyRewards(): ApiResult<MyRewardsResponseDTO>

    @Get("/api/app/v1/redemptions/rejected")
    suspend fun getRejectedRewards(): ApiResult<MyRejectedRewardsResponseDTO>

    @Get("/api/app/v1/redemptions/{redemptionId}")
    suspend fun getRewardDetails(@PathParam("redemptionId") redemptionId: String): ApiResult<MyRewardDetailsDTO>

    /**
     * The ids travel in the request body, not the path.
     */
    @Post("/api/app/v1/redemptions/read")
    suspend fun markRejectedRewardsAsRead(
        @BodyParam redemptionIds: MarkRejectedRewardsAsReadRequestDTO,
    ): ApiResult<Unit>

    /**
     * The parameter order differs from the URL: the body comes first and the session id second, so
     * positional callers must follow it.
     */
    @Post("/api/app/v1/shopping-sessions/{sessionId}")
    suspend fun redeemGiftCard(
        @BodyParam body: RedeemGiftCardRequestDTO,
        @PathParam("sessionId") sessionId: String,
    ): ApiResult<RedeemGiftCardResponseDTO>

    /**
     * Sends no body; the returned session id is the {sessionId} path segment that redeemGiftCard
     * posts to.
     */
    @Post("/api/app/v1/shopping-sessions")
    suspend fun createShoppingSession(): ApiResult<ShoppingSessionDTO>
}
