/*
 * Holds a hot streak's copy text and counters as parsed by Moshi, where snake_case JSON keys map
 * to properties and stardust, progress and completed match by name.
 */
package com.seldara.cosmicrewards.core.data.bonus.dto

import com.squareup.moshi.Json

data class HotStreakDetailsDTO(
    @Json(name = "header_copy")
    val headerCopy: String,
    @Json(name = "caption_copy")
    val captionCopy: String,
    val stardust: Int,
    @Json(name = "required_days")
    val requiredDays: Int,
    val progress: Int,
    val completed: Boolean,
    @Json(name = "days_until_reset")
    val daysUntilReset: Int,
) {
    /**
     * The companion object is empty so that extensions such as mock can be declared on it.
     */
    companion object
}
