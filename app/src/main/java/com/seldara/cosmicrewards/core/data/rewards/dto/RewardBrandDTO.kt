/*
 * Models one reward brand from JSON, with its items list parsed as RewardItemDTO values and
 * imageSet kept as an open map of string keys to strings.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

import com.squareup.moshi.Json

data class RewardBrandDTO(
    @Json(name = "brand_name")
    val brandName: String,
    val description: String,
    val disclaimer: String,
    val id: Int,
    @Json(name = "image_set")
    val imageSet: Map<String, String>,
    @Json(name = "items")
    val rewardItems: List<RewardItemDTO>,
    @Json(name = "short_description")
    val shortDescription: String,
    val terms: String
) {
    companion object
}
