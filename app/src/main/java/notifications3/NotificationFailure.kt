/*
 * Failures carry an Int message and are typed as PhoneVerificationAction values.
 */
package notifications3

import app.mvi.PhoneVerificationAction

/**
 * Message defaults to null here, but each MessageFailure subclass must supply a non-null one.
 */
sealed class NotificationFailure(open val message: Int? = null) : PhoneVerificationAction {
    sealed class MessageFailure(override val message: Int) : NotificationFailure() {
        data class GetNotificationsFailed(override val message: Int) : MessageFailure(message)
        data class ClearAllNotificationsFailed(override val message: Int) : MessageFailure(message)
        /**
         * Also holds the notification, so a handler knows which item failed to delete.
         */
        data class DeleteNotificationFailed(
            override val message: Int,
            val notification: NotificationUiModel,
        ) : MessageFailure(message)
    }
}
