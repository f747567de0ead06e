/*
 * Declares the Retrofit endpoints for campaigns: the installed and home lists, one campaign or
 * group by id, reporting installs, and preparing a blastoff for a campaign. Each is a suspend call
 * whose typed reply comes wrapped in ApiResult.
 */
package app.api3

import com.seldara.cosmicrewards.core.data.common.dto.SuccessResponse
import com.seldara.cosmicrewards.core.data.games.dto.CampaignV2ResponseDTO
import com.seldara.cosmicrewards.core.data.games.dto.CampaignsHomeDTO
import com.seldara.cosmicrewards.core.data.games.dto.GroupResponseDTO
import com.seldara.cosmicrewards.core.data.games.dto.InstalledGameBodyDTO
import com.seldara.cosmicrewards.core.data.games.dto.InstalledResponseDTO
import com.seldara.cosmicrewards.core.data.games.dto.PrepareBlastoffResponseDTO
import app.network.ApiResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CampaignApi {
    /**
     * Retrofit leaves out a null query value, so by default no attributed parameter is sent.
     */
    @GET("/api/app/v1/installed")
    suspend fun getInstalledCampaigns(@Query("attributed") isAttributed: Boolean? = null): ApiResult<InstalledResponseDTO>

    @GET("/api/app/v1/home")
    suspend fun getHomeCampaigns(): ApiResult<CampaignsHomeDTO>

    /**
     * The leading slash makes Retrofit resolve each path from the host root, ignoring any base URL
     * path.
     */
    @GET("/api/app/v1/campaigns/{campaignId}")
    suspend fun getCampaign(@Path("campaignId") id: String): ApiResult<CampaignV2ResponseDTO>

    @GET("/api/app/v1/groups/{groupId}")
    suspend fun getGroup(@Path("groupId") id: String): ApiResult<GroupResponseDTO>

    /**
     * The only write call; the DTO becomes the request body.
     */
    @POST("/api/app/v1/app-installs")
    suspend fun postAppInstalls(@Body installProgressBody: InstalledGameBodyDTO): ApiResult<SuccessResponse>

    @GET("/api/app/v1/prepare_blastoff/{campaignId}")
    suspend fun prepareBlastoff(@Path("campaignId") id: String): ApiResult<PrepareBlastoffResponseDTO>
}
