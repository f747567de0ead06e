package app.earnings.entity

/**
 * Earning record; daysPassedSinceObtaining is held as text, not a count.
 */
internal data class UserEarningEntity(
    val id: String,
    val source: String,
    val awardedStardust: Int,
    val campaignId: Int?,
    val name: String,
    val imagePath: String,
    val status: String,
    val daysPassedSinceObtaining: String,
)
