package app.rewards

/**
 * Domain model representing information about how the rewards work
 */
data class HowItWorks(
    val header: String,
    val text: String,
) {
    /**
     * Empty companion lets fixture helpers be declared as extensions.
     */
    companion object
}
