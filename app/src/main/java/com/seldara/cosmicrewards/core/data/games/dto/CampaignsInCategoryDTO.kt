/*
 * Moshi's generated adapter maps the JSON keys category and campaigns into one category and its
 * list of campaigns.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignsInCategoryDTO(
    @Json(name = "category")
    val category: CategoryDTO,
    @Json(name = "campaigns")
    val campaigns: List<CampaignDTO>
)
