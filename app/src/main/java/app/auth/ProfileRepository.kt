/*
 * Declares profile and account access: server calls wrapped in ApiResult, a cached profile read,
 * data clearing, and a Flow of profile state.
 */
package app.auth

import api.result.ApiResult
import app.earning.Account
import app.earning.Profile
import kotlinx.coroutines.flow.Flow

/** The user's profile, account and phone verification (ProfileRepositoryImpl). */
interface ProfileRepository {
    suspend fun fetchAccountInfo(): ApiResult<Account>
    suspend fun getCachedProfile(): Profile?
    suspend fun sendPhoneCode(): ApiResult<Unit>
    suspend fun deleteAccount(): ApiResult<Unit>
    suspend fun verifyPhoneCode(code: String): ApiResult<Unit>
    /**
     * refresh returns nothing; its results arrive through observeProfileState.
     */
    suspend fun refresh()
    suspend fun addPhoneNumber(phone: String): ApiResult<Unit>
    suspend fun hasAccessToken(): Boolean
    suspend fun clearAllData()
    fun observeProfileState(): Flow<Profile?>
}
