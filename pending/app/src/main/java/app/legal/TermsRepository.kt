package app.legal

import api.result.DataResult
import models.TermsResponse

interface TermsRepository {
    /**
     * Success carries no data; only whether the call succeeded matters.
     */
    suspend fun loadTerms(): DataResult<Unit>

    suspend fun fetchTerms(): DataResult<TermsResponse>

    suspend fun hasStoredToken(): Boolean
}
