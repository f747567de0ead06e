/*
 * Retrofit endpoints for the app's notifications, reading the unread count and the list, and
 * posting bodies that mark entries as read or delete them; every call suspends and returns an
 * ApiResult.
 */
package notifications2

import app.network.ApiResult
import com.seldara.cosmicrewards.core.data.notifications.dto.DeleteNotificationsDTO
import com.seldara.cosmicrewards.core.data.notifications.dto.MarkNotificationsAsReadRequestDTO
import com.seldara.cosmicrewards.core.data.notifications.dto.NotificationsResponseDTO
import com.seldara.cosmicrewards.core.data.notifications.dto.UnreadNotificationsCountDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface NotificationsApi {
  @GET("/api/app/v1/notifications/count")
  suspend fun fetchUnreadCount(): ApiResult<UnreadNotificationsCountDTO>

  @GET("/api/app/v1/notifications")
  suspend fun fetchNotifications(): ApiResult<NotificationsResponseDTO>

  /**
   * Marking as read posts to the same path that the list is fetched from, so only the HTTP method
   * tells the two calls apart.
   */
  @POST("/api/app/v1/notifications")
  suspend fun markAsRead(@Body body: MarkNotificationsAsReadRequestDTO): ApiResult<Unit>

  @POST("/api/app/v1/notifications/delete")
  suspend fun deleteNotifications(@Body body: DeleteNotificationsDTO): ApiResult<Unit>

}
