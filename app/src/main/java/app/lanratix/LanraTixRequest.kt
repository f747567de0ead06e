package app.lanratix

/**
 * Represents a content locking request
 */
data class LanraTixRequest(
    val requiredInstalls: Int,
    val requiredGoals: Int?,
    val bonusDollarAmount: Int,
)
