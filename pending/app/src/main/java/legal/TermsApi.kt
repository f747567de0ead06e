package legal

import app.annotations.Get
import app.annotations.Post
import app.network.ApiResult
import com.seldara.cosmicrewards.core.data.legal.dto.AppTermsAndConditionsResponseDTO

interface TermsApi {
    /**
     * Sends no request body and expects no response body, only the result status.
     */
    @Post("/api/app/v1/register/terms")
    suspend fun registerTerms(): ApiResult<Unit>

    @Get("/api/app/v1/terms")
    suspend fun getTerms(): ApiResult<AppTermsAndConditionsResponseDTO>
}
