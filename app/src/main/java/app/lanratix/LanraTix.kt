package app.lanratix

/**
 * Represents a content locking session with detailed information about:
 * - Required and completed installs and goals
 * - Completion percentages for different aspects
 * - Bonus earned for completion
 * - Timestamps for creation, updates, and completion
 */
data class LanraTix(
    val requiredInstalls: Int,
    val completedInstalls: Int,
    val requiredGoals: Int,
    val completedGoals: Int,
    val installCompletionPercentage: Int,
    val goalCompletionPercentage: Int,
    val totalCompletionPercentage: Int,
    val bonusDollarAmount: Int,
    val completedAt: String?,
    val createdAt: String,
    val updatedAt: String,
) {
    /**
     * This empty companion lets extension functions be called as LanraTix.name without a
     * LanraTix instance.
     */
    companion object
}
