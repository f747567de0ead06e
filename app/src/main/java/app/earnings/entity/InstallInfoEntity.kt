/*
 * Install progress fields to embed in a Room table, with camelCase properties mapped to snake_case
 * columns; Room stores the two Booleans as 0 or 1 integers.
 */
package app.earnings.entity

import androidx.room.ColumnInfo

/**
 * Each value is stored as given: currentGateCompletionPercentage is its own column, not computed
 * from currentProgressXp and currentTargetXp, and lastPlayedAt stays a String.
 */
data class InstallInfoEntity(
    @ColumnInfo(name = "install_id") val id: String,
    val channel: String,
    @ColumnInfo(name = "minutes_played") val minutesPlayed: Int,
    @ColumnInfo(name = "last_played_at") val lastPlayedAt: String,
    @ColumnInfo(name = "current_gate") val currentGate: Int,
    @ColumnInfo(name = "current_progress_xp") val currentProgressXp: Int,
    @ColumnInfo(name = "current_target_xp") val currentTargetXp: Int,
    @ColumnInfo(name = "current_gate_completion_percentage") val currentGateCompletionPercentage: Int,
    @ColumnInfo(name = "current_stardust_reward") val currentStardustReward: Int,
    @ColumnInfo(name = "all_gates_complete") val allGatesComplete: Boolean,
    @ColumnInfo(name = "days_since_install") val daysSinceInstall: Int,
    @ColumnInfo(name = "is_attributed") val isAttributed: Boolean
)
