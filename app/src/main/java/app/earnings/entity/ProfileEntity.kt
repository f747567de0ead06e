/*
 * Stores profile counters as a Room row in profile_table keyed by playTime, so two profiles with
 * equal playTime share a key.
 */
package app.earnings.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Stardust totals are Long while the other counters are Int.
 */
@Entity(tableName = "profile_table")
data class ProfileEntity(
    @PrimaryKey val playTime: Int,
    val xp: Int,
    val xpLevel: String,
    val gamesPlayed: Int,
    val creditEarned: Int,
    val rewards: Int,
    val appsPlayed: Int,
    val stardustEarned: Long,
    val stardustBalance: Long,
    val rewardsRedeemed: Int,
    val hasMoreEarnings: Boolean,
    val stellarSocietyTier: Int
) {
    /**
     * Empty companion gives extensions a place to attach.
     */
    companion object
}
