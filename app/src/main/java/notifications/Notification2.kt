package notifications

data class Notification2(
    val id: String,
    val text: String,
    val createdAt: String,
    val isRead: Boolean
) {
    /**
     * Prints the label "Notification", not "Notification2" as the generated data-class toString
     * would.
     */
    override fun toString(): String =
        "Notification(id=$id, text=$text, createdAt=$createdAt, isRead=$isRead)"
}
