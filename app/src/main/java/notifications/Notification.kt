/*
 * A notification: its id, text, creation time string and read flag.
 */
package notifications

data class Notification(
    val id: String,
    val text: String,
    val createdAt: String,
    val isRead: Boolean
)
