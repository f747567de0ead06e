package app.rewards

/**
 * Domain model representing the Contact Support information.
 */
data class ContactSupport(
    val header: String,
    val text: String,
) {
    /**
     * Empty companion lets fixture helpers be declared as extensions.
     */
    companion object
}
