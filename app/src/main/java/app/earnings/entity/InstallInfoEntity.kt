package app.earnings.entity

/**
 * lastPlayedAt stays an unparsed String; the progress counts are plain Ints without range checks.
 */
data class InstallInfoEntity(
    val id: String,
    val channel: String,
    val minutesPlayed: Int,
    val lastPlayedAt: String,
    val currentGate: Int,
    val currentProgressXp: Int,
    val currentTargetXp: Int,
    val currentGateCompletionPercentage: Int,
    val currentStardustReward: Int,
    val allGatesComplete: Boolean,
    val daysSinceInstall: Int,
    val isAttributed: Boolean
)
