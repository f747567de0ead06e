/*
 * Wraps the hot streak details that Moshi reads from the JSON key hot_streak.
 */
package com.seldara.cosmicrewards.core.data.bonus.dto

import com.squareup.moshi.Json

data class HotStreakDTO(
    @Json(name = "hot_streak")
    val hotStreak: HotStreakDetailsDTO,
)
