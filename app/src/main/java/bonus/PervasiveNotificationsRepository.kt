/*
 * Fetches pervasive notifications as WelcomeBonusMode entries in an ApiResult; BonusModule binds
 * it.
 */
package bonus

import api.result.ApiResult
import app.campaign.discovery.WelcomeBonusMode

interface PervasiveNotificationsRepository {
    suspend fun getPervasiveNotifications(): ApiResult<List<WelcomeBonusMode.PervasiveNotificationMode>>
}
