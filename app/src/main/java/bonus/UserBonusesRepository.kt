/*
 * Fetches the hot streak and the welcome-bonus groups, each in an ApiResult; BonusModule binds it.
 */
package bonus

import api.result.ApiResult
import app.theme.BonusEntryGroup
import app.theme.HotStreak

interface UserBonusesRepository {
    suspend fun getHotStreak(): ApiResult<HotStreak>

    suspend fun getWelcomeBonus(): ApiResult<BonusEntryGroup>
}
