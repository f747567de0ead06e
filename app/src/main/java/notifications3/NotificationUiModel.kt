/*
 * Notification row data for list diffing.
 */
package notifications3

import app.util.DiffItem

data class NotificationUiModel(
    val id: String,
    val title: String,
    val pastTime: String,
    val isRead: Boolean,
) : DiffItem<NotificationUiModel> {
    /**
     * Compares every field, so a change to isRead alone is a content change.
     */
    override fun hasSameContents(newItem: NotificationUiModel): Boolean = this == newItem
    /**
     * Identity is the id alone, e.g. the same id with a new title is one item updated.
     */
    override fun hasSameId(newItem: NotificationUiModel): Boolean = id == newItem.id
}
