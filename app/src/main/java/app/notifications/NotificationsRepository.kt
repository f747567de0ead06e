/*
 * Notification operations that return ApiResult; mark-read and delete take a list of ids, so
 * several notifications go in one call.
 */
package app.notifications

import api.result.ApiResult
import notifications.Notification

interface NotificationsRepository {
    suspend fun fetchUnreadCount(): ApiResult<Int>

    suspend fun getNotifications(): ApiResult<List<Notification>>

    suspend fun markAsRead(notificationIds: List<String>): ApiResult<Unit>

    suspend fun deleteNotifications(notificationIds: List<String>): ApiResult<Unit>
}
