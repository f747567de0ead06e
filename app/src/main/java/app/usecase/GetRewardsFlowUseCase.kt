/*
 * Each refresh call fetches the catalog once. combine pairs the latest fetch result with the
 * latest stored stardust header, so a balance change re-marks affordability without a new fetch.
 */
package app.usecase

import api.result.ApiResult
import app.database.StardustHeaderDao
import app.rewards.RewardsCatalog
import app.rewards2.RewardsDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * The rewards catalog, loaded on each [refresh], with every reward marked affordable or not
 * against the stardust balance the server last reported.
 */
class GetRewardsFlowUseCase @Inject constructor(
    private val rewardsDataSource: RewardsDataSource,
    private val stardustHeaderDao: StardustHeaderDao,
) {
    /**
     * replay = 1 hands the last refresh to a collector that starts late. Before the first refresh,
     * observe emits nothing.
     */
    private val refreshes = MutableSharedFlow<Unit>(replay = 1)

    /**
     * A missing header counts as a balance of 0. An item costing 500 therefore stays unaffordable
     * until a header of 500 or more arrives.
     */
    fun observe(): Flow<ApiResult<RewardsCatalog>> =
        refreshes.map { rewardsDataSource.getRewardsCatalog() }
            .combine(stardustHeaderDao.observeHeader()) { result, header ->
                result.map { it.withAffordability(header?.stardustAmount ?: 0L) }
            }

    suspend fun refresh() {
        refreshes.emit(Unit)
    }
}

/** A reward is affordable when its price in stardust is no more than the balance. */
fun RewardsCatalog.withAffordability(balance: Long): RewardsCatalog =
    copy(catalog = catalog.map { brand ->
        brand.copy(rewardItems = brand.rewardItems.map { it.copy(isAffordable = it.valueInStardust <= balance) })
    })
