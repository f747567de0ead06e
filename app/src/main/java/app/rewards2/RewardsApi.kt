/*
 * Declares the Retrofit endpoints for the reward catalog, the user's redemptions and shopping
 * sessions, each a suspend call that returns an ApiResult wrapping a response DTO. redeemGiftCard
 * needs a sessionId path segment, and createShoppingSession's response is where the repository
 * obtains that id, so a session is created before redeeming.
 */
package app.rewards2

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST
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

interface RewardsApi {

    /**
     * The leading slash makes the path absolute, so Retrofit resolves it against the base URL's
     * host and drops any path the base URL carries.
     */
    @GET("/api/app/v1/card-catalog")
    suspend fun getRewardsCatalog(): ApiResult<RewardsCatalogResponseDTO>

    /**
     * id fills exactly one path segment and is URL-encoded by Retrofit.
     */
    @GET("/api/app/v1/card-catalog/{id}")
    suspend fun getRewardCatalogDetail(
        @Path("id") id: String,
    ): ApiResult<RewardCatalogDetailResponseDTO>

    @GET("/api/app/v1/redemptions")
    suspend fun getMyRewards(): ApiResult<MyRewardsResponseDTO>

    @GET("/api/app/v1/redemptions/rejected")
    suspend fun getRejectedRewards(): ApiResult<MyRejectedRewardsResponseDTO>

    /**
     * Shares the /redemptions prefix with the fixed rejected route above, and redemptionId fills
     * the last segment.
     */
    @GET("/api/app/v1/redemptions/{redemptionId}")
    suspend fun getRewardDetails(@Path("redemptionId") redemptionId: String): ApiResult<MyRewardDetailsDTO>

    /**
     * The request DTO is serialized as the JSON body, and the response body is ignored because the
     * result type is Unit.
     */
    @POST("/api/app/v1/redemptions/read")
    suspend fun markRejectedRewardsAsRead(
        @Body redemptionIds: MarkRejectedRewardsAsReadRequestDTO,
    ): ApiResult<Unit>

    /**
     * The body carries the amount, and sessionId selects which shopping session the redemption is
     * posted to.
     */
    @POST("/api/app/v1/shopping-sessions/{sessionId}")
    suspend fun redeemGiftCard(
        @Body body: RedeemGiftCardRequestDTO,
        @Path("sessionId") sessionId: String,
    ): ApiResult<RedeemGiftCardResponseDTO>

    /**
     * Sends no body, so the server builds the session from the request alone.
     */
    @POST("/api/app/v1/shopping-sessions")
    suspend fun createShoppingSession(): ApiResult<ShoppingSessionDTO>
}
