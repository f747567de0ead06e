/*
 * Declares two suspending Retrofit endpoints under /api/app/v1: a POST that sends a
 * LanraTixRequestDTO for a discovery lock, and a GET for the locked home data, each wrapped in
 * ApiResult.
 */
package app.lanratix.api

import app.network.ApiResult
import com.seldara.cosmicrewards.core.data.lanraTix.dto.LanraTixHomeDTO
import com.seldara.cosmicrewards.core.data.lanraTix.dto.LanraTixRequestDTO
import com.seldara.cosmicrewards.core.data.lanraTix.dto.LanraTixResponseDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * RestApi interface for Content Locking.
 */
internal interface LanraTixApi {

    @POST("/api/app/v1/discovery-lock")
    suspend fun requestDiscoveryLock(
        @Body body: LanraTixRequestDTO,
    ): ApiResult<LanraTixResponseDTO>

    /**
     * When groupIds is null, Retrofit leaves the group_ids parameter out of the URL entirely.
     */
    @GET("/api/app/v1/discovery-locked-home")
    suspend fun fetchLockedHome(
        @Query("group_ids") groupIds: String?,
    ): ApiResult<LanraTixHomeDTO>
}
