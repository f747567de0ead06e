/*
 * Implements the notifications repository on top of NotificationsApi, with each call returning an
 * ApiResult built by toApiResult. The read calls map their response DTO into an unread count or a
 * list of Notification models before that conversion. The write calls wrap the given ids in a
 * request DTO and pass the API response through unchanged.
 */
package app.notifications

import api.result.toApiResult
import api.result.ApiResult
import com.seldara.cosmicrewards.core.data.notifications.dto.DeleteNotificationsDTO
import com.seldara.cosmicrewards.core.data.notifications.dto.MarkNotificationsAsReadRequestDTO
import com.seldara.cosmicrewards.core.data.notifications.dto.NotificationsResponseDTO
import com.seldara.cosmicrewards.core.data.notifications.dto.UnreadNotificationsCountDTO
import notifications.Notification
import notifications2.NotificationsApi
import javax.inject.Inject

internal class NotificationsRepositoryImpl @Inject constructor(
    private val notificationsApi: NotificationsApi
) : NotificationsRepository {
    override suspend fun fetchUnreadCount(): ApiResult<Int> =
        notificationsApi.fetchUnreadCount().map { dto ->
            dto.getUnreadCount()
        }.toApiResult()

    override suspend fun getNotifications(): ApiResult<List<Notification>> =
        notificationsApi.fetchNotifications().map { dto ->
            dto.toNotificationModels()
        }.toApiResult()

    /**
     * The id list is sent as given; an empty or duplicated list is not filtered here.
     */
    override suspend fun markAsRead(notificationIds: List<String>): ApiResult<Unit> {
        val requestDTO = MarkNotificationsAsReadRequestDTO(notificationIds = notificationIds)

        return notificationsApi.markAsRead(requestDTO).toApiResult()
    }

    override suspend fun deleteNotifications(notificationIds: List<String>): ApiResult<Unit> {
        val requestDTO = DeleteNotificationsDTO(notificationIds = notificationIds)

        return notificationsApi.deleteNotifications(requestDTO).toApiResult()
    }

    /**
     * A missing info object or notifications list yields an empty list, so callers never receive
     * null.
     */
    private fun NotificationsResponseDTO.toNotificationModels(): List<Notification> =
        info?.notifications?.map { dto -> dto.toModel() }.orEmpty()

    private fun UnreadNotificationsCountDTO.getUnreadCount(): Int =
        unread

    /**
     * Null fields become empty strings. isRead is true only when readAt is non-null and non-empty,
     * so a readAt of "" counts as unread.
     */
    private fun NotificationsResponseDTO.NotificationDTO.toModel(): Notification =
        Notification(
            id = this.id.orEmpty(),
            text = this.text.orEmpty(),
            createdAt = this.createdAt.orEmpty(),
            isRead = !this.readAt.isNullOrEmpty(),
        )
}
