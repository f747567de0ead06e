/*
 * Implements the terms contract over the legal API and a local token store. Fetching maps the
 * response DTO to a TermsResponse before wrapping it as an ApiResult. Accepting registers with the
 * server and passes the result through markTermsAccepted, which launches a background write of the
 * accepted flag. The acceptance check reads that flag on the IO dispatcher.
 */
package app.legal

import legal.TermsApi
import api.result.ApiResult
import api.result.toApiResult
import app.util.DispatcherProvider
import com.seldara.cosmicrewards.core.data.legal.dto.AppTermsAndConditionsResponseDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import models.TermsResponse
import session.TokenDao
import javax.inject.Inject

class TermsRepositoryImpl @Inject constructor(
    private val legalTermsApi: TermsApi,
    private val tokenDao: TokenDao,
    private val dispatchers: DispatcherProvider,
) : TermsRepository {

    /**
     * This scope is separate from the caller's coroutine, so a flag write launched here is not
     * tied to the caller's lifetime.
     */
    private val scope = CoroutineScope(Job() + dispatchers.io)

    override suspend fun acceptTerms(): ApiResult<Unit> =
        legalTermsApi.registerTerms().toApiResult().map { markTermsAccepted(it) }

    override suspend fun fetchTerms(): ApiResult<TermsResponse> {
        return legalTermsApi
                .getTerms()
                .map { mapToTerms(it) }
                .toApiResult()
    }

    override suspend fun isTermsAccepted(): Boolean {
        // Moves the DAO read off the caller's dispatcher, so callers on the main thread do not
        // block.
        return withContext(dispatchers.io) {
            tokenDao.isTermsAccepted()
        }
    }

    /**
     * A null terms text becomes an empty string, so TermsResponse always receives a non-null
     * value.
     */
    private fun mapToTerms(dto: AppTermsAndConditionsResponseDTO): TermsResponse {
        return TermsResponse(
            termsAndConditions = dto.termsAndConditions ?: ""
        )
    }

    private fun markTermsAccepted(unit: Unit) {
        // Fire-and-forget: acceptTerms returns before the accepted flag is written.
        scope.launch {
            tokenDao.setTermsAccepted(true)
        }
    }

}
