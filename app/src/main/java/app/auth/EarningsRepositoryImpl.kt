/*
 * Maps earnings API responses to domain lists and exposes the stored recent earnings as a Flow.
 */
package app.auth

import api.result.ApiResult
import api.result.toApiResult
import app.api2.EarningsApi
import app.database.ListStepRunner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.earning.UserEarning
import app.mapper.toEarningDomainList
import javax.inject.Inject

/** Earnings and pending bonuses from the server (GET /earnings, /earnings/pending; POST /earnings/pending/{id}). */
class EarningsRepositoryImpl @Inject constructor(
    private val earningsApi: EarningsApi,
    private val userEarningsDao: ListStepRunner,
) : EarningsRepository {
    /**
     * A null userEarnings becomes an empty list, so success without data yields an empty list.
     */
    override suspend fun getUserEarnings(): ApiResult<List<UserEarning>> =
        earningsApi.getEarnings().map { it.userEarnings.orEmpty().toEarningDomainList() }.toApiResult()

    override suspend fun fetchUserBonuses(): ApiResult<List<UserEarning>> =
        earningsApi.getPendingEarnings().map { it.userEarnings.orEmpty().toEarningDomainList() }.toApiResult()

    /**
     * Passes the id straight to the confirm endpoint; the result carries no data.
     */
    override suspend fun claimBonus(bonusID: String): ApiResult<Unit> =
        earningsApi.confirmPendingEarning(bonusID).toApiResult()

    /**
     * This class never writes userEarningsDao; ProfileRepositoryImpl's syncProfile does, from the
     * profile response.
     */
    override fun observeEarnings(): Flow<List<UserEarning>> =
        userEarningsDao.flow.map { it.toEarningDomainList() }
}
