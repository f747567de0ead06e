/*
 * Contract for accepting the terms, fetching their text and checking whether they were accepted.
 */
package app.legal

import api.result.ApiResult
import models.TermsResponse

interface TermsRepository {
    suspend fun acceptTerms(): ApiResult<Unit>

    suspend fun fetchTerms(): ApiResult<TermsResponse>

    suspend fun isTermsAccepted(): Boolean
}
