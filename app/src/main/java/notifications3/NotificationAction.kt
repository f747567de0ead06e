/*
 * Closed set of notification-screen actions, so a `when` over them can be exhaustive.
 */
package notifications3

sealed class NotificationAction {
    data object GetNotifications : NotificationAction()
    data object MarkEffectAsConsumed : NotificationAction()
    data object CancelClearAll : NotificationAction()
    data object ConfirmClearAll : NotificationAction()
    data object ClearAll : NotificationAction()
    /**
     * Carries the notification it acts on; unlike the data objects and classes beside it, equality
     * is by instance.
     */
    class ShowNotification(val notification: NotificationUiModel) : NotificationAction()
    data class DeleteNotification(val notification: NotificationUiModel) : NotificationAction()
}
