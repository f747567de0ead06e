/*
 * Moshi shapes for the notifications endpoints: an unread count, a list nested under
 * info.notifications, and id lists for marking notifications read and deleting them. Both request
 * bodies take plain string ids, while NotificationDTO's id may be null.
 */
package com.seldara.cosmicrewards.core.data.notifications.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Answer of GET /api/app/v1/notifications/count. */
@JsonClass(generateAdapter = true)
data class UnreadNotificationsCountDTO(@Json(name = "unread") val unread: Int)

/** Answer of GET /api/app/v1/notifications. */
@JsonClass(generateAdapter = true)
data class NotificationsResponseDTO(@Json(name = "info") val info: InfoDTO?) {
    /**
     * Every field in these nested types is nullable, so a missing info, list or property parses as
     * null instead of failing. Callers handle each null.
     */
    @JsonClass(generateAdapter = true)
    data class InfoDTO(@Json(name = "notifications") val notifications: List<NotificationDTO>?)

    @JsonClass(generateAdapter = true)
    data class NotificationDTO(
        @Json(name = "id") val id: String?,
        @Json(name = "text") val text: String?,
        @Json(name = "created_at") val createdAt: String?,
        @Json(name = "read_at") val readAt: String?,
    )
}

/** Body of POST /api/app/v1/notifications. */
@JsonClass(generateAdapter = true)
data class MarkNotificationsAsReadRequestDTO(@Json(name = "notification_ids") val notificationIds: List<String>)

/** Body of POST /api/app/v1/notifications/delete. */
@JsonClass(generateAdapter = true)
data class DeleteNotificationsDTO(@Json(name = "notification_ids") val notificationIds: List<String>)
