package com.seldara.cosmicrewards.core.data.rewards.dto

import json.JsonName

data class RewardCatalogItemDTO(
    @JsonName(
        name = "brand_name",
    ) val brandName: String,
    val id: Int,
    @JsonName(
        name = "image_set",
    ) val imageSet: Map<String, String>,
    val items: List<RewardItemDTO>,
) {
    /**
     * This empty companion lets companion extensions such as mock attach to the type.
     */
    companion object
}
