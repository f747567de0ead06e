package app.earnings.entity

/**
 * Stardust totals are Long while the other counters are Int.
 */
data class ProfileEntity(
    val playTime: Int,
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
    companion object
}
