/*
 * Declares earnings access: three server calls returning ApiResult, and a Flow of locally stored
 * recent earnings.
 */
package app.auth

import api.result.ApiResult
import kotlinx.coroutines.flow.Flow
import app.earning.UserEarning

interface EarningsRepository {
    suspend fun getUserEarnings(): ApiResult<List<UserEarning>>

    suspend fun fetchUserBonuses(): ApiResult<List<UserEarning>>

    suspend fun claimBonus(bonusID: String): ApiResult<Unit>

    /** The recent earnings stored with the profile. */
    fun observeEarnings(): Flow<List<UserEarning>>
}
