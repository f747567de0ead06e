package com.seldara.cosmicrewards.core.data.rewards.dto

import json.JsonName

/**
 * The JSON key "items" fills rewardItems, and imageSet is a string-to-string map rather than fixed
 * fields.
 */
data class RewardBrandDTO(
    @JsonName(name = "brand_name")
    val brandName: String,
    val description: String,
    val disclaimer: String,
    val id: Int,
    @JsonName(name = "image_set")
    val imageSet: Map<String, String>,
    @JsonName(name = "items")
    val rewardItems: List<RewardItemDTO>,
    @JsonName(name = "short_description")
    val shortDescription: String,
    val terms: String
) {
    companion object
}
