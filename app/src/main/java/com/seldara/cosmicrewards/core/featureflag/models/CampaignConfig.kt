/*
 * Holds campaign settings read from JSON: a nested pair of per-category view-all limits and the
 * ftue list size, each bound to a snake_case key through @Json.
 */
package com.seldara.cosmicrewards.core.featureflag.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
data class CampaignConfig(
    @Json(name = "category_view_all_limits") val viewAllCategoryLimits: CategoryViewAllLimits,
    @Json(name = "ftue_list_size") val ftueListSize: Int
) {
    @JsonClass(generateAdapter = false)
    data class CategoryViewAllLimits(
        @Json(name = "recently_played") val recentlyPlayed: Int,
        @Json(name = "all_categories") val allCategories: Int
    )
}
