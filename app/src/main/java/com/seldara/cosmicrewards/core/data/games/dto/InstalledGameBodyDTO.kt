/*
 * Moshi-serializable pair of a numeric campaign id and an optional install time string.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstalledGameBodyDTO(
    @Json(name = "campaign_id") val campaignId: Int,
    @Json(name = "installed_at") val installedAt: String?
)
