/*
 * Holds an account profile read from JSON through a generated Moshi adapter. It covers XP, play
 * counts, stardust totals, a page of recent earnings with a flag saying more exist, and an
 * optional society tier. A companion-based mock builds sample profiles from an id.
 */
package com.seldara.cosmicrewards.core.data.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field has a default, so a key missing from the JSON falls back to zero, an empty string or
 * list, false, or a null tier. Stardust totals are Long while the other counters are Int.
 */
@JsonClass(generateAdapter = true)
data class ProfileDTO(
    @Json(name = "xp")
    val xp: Int = 0,

    @Json(name = "xp_level")
    val xpLevel: String = "",

    @Json(name = "play_time")
    val playTime: Int = 0,

    @Json(name = "games_played")
    val gamesPlayed: Int = 0,

    @Json(name = "credits_earned")
    val creditEarned: Int = 0,

    @Json(name = "rewards")
    val rewards: Int = 0,

    @Json(name = "apps_played")
    val appsPlayed: Int = 0,

    @Json(name = "stardust_earned")
    val stardustEarned: Long = 0,

    @Json(name = "stardust_balance")
    val stardustBalance: Long = 0,

    @Json(name = "rewards_redeemed")
    val rewardsRedeemed: Int = 0,

    @Json(name = "earnings")
    val userRecentEarnings: List<UserEarningDto> = emptyList(),

    @Json(name = "has_more_earnings")
    val hasMoreEarnings: Boolean = false,

    @Json(name = "stellar_society_tier")
    val stellarSocietyTier: StellarSocietyTierDTO? = null
) {
    /**
     * Left empty so that mock can be declared as an extension on the companion. In mock, id 1
     * gives an empty earnings list and hasMoreEarnings false, while id 4 gives three earnings (ids
     * 1 to 3) and true; the tier always stays null.
     */
    companion object
}

// Sample profile whose values are derived from the given id.
fun ProfileDTO.Companion.mock(id: Int = 1): ProfileDTO = ProfileDTO(
    xp = id,
    xpLevel = (id * 2).toString(),
    playTime = id * 3,
    gamesPlayed = id * 4,
    creditEarned = id * 5,
    rewards = id * 6,
    appsPlayed = id * 7,
    stardustEarned = 100L * id,
    stardustBalance = 8L * id,
    rewardsRedeemed = id * 9,
    userRecentEarnings = (1 until id).map { UserEarningDto.mock(it) },
    hasMoreEarnings = id > 3
)
