package app.auth

import api.result.ApiResult
import api.result.toApiResult
import app.api2.EarningsApi
import app.earning.UserEarning
import app.mapper.toEarningDomainList
import javax.inject.Inject

/** Earnings and pending bonuses from the server (GET /earnings, /earnings/pending; POST /earnings/pending/{id}). */
class EarningsRepositoryImpl @Inject constructor(
    private val earningsApi: EarningsApi,
) : EarningsRepository {
    override suspend fun getUserEarnings(): ApiResult<List<UserEarning>> =
        earningsApi.getEarnings().map { it.userEarnings.orEmpty().toEarningDomainList() }.toApiResult()

    override suspend fun fetchUserBonuses(): ApiResult<List<UserEarning>> =
        earningsApi.getPendingEarnings().map { it.userEarnings.orEmpty().toEarningDomainList() }.toApiResult()

    override suspend fun claimBonus(bonusID: String): ApiResult<Unit> =
        earningsApi.confirmPendingEarning(bonusID).toApiResult()
}
