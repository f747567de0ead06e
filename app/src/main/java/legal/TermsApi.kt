/*
 * Declares two suspend Retrofit endpoints for app terms, each wrapped in ApiResult; leading
 * slashes resolve from the host root.
 */
package legal

import retrofit2.http.GET
import retrofit2.http.POST
import app.network.ApiResult
import com.seldara.cosmicrewards.core.data.legal.dto.AppTermsAndConditionsResponseDTO

interface TermsApi {
    @POST("/api/app/v1/register/terms")
    suspend fun registerTerms(): ApiResult<Unit>

    @GET("/api/app/v1/terms")
    suspend fun getTerms(): ApiResult<AppTermsAndConditionsResponseDTO>
}
