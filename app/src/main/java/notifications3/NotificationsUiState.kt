/*
 * Immutable screen state for the notification list, with flags derived from the list.
 */
package notifications3

import kotlinx.collections.immutable.ImmutableList
import app.mvi.UiState

data class NotificationsUiState(
    val notifications: ImmutableList<NotificationUiModel>,
    val isLoading: Boolean = false,
    val isClearAllConfirmationEnabled: Boolean = false,
    val hasUserSeenNotificationSwipeToDeleteTutorial: Boolean = false,
) : UiState {
    val isNotificationsEmpty: Boolean
        get() = notifications.isEmpty()

    /**
     * True only when the tutorial is unseen and the list has items; an unseen tutorial with an
     * empty list gives false.
     */
    val shouldShowSwipeTutorial: Boolean
        get() = !hasUserSeenNotificationSwipeToDeleteTutorial && !isNotificationsEmpty

    /**
     * Labels itself "UiState" and prints only the stored fields, leaving out the derived flags.
     */
    override fun toString(): String {
        return "UiState(notifications=$notifications, isLoading=$isLoading, " +
            "isClearAllConfirmationEnabled=$isClearAllConfirmationEnabled, " +
            "hasUserSeenNotificationSwipeToDeleteTutorial=$hasUserSeenNotificationSwipeToDeleteTutorial)"
    }
}
