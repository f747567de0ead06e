/*
 * One brand's catalog entry, parsed by Moshi from snake_case JSON keys.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

import com.squareup.moshi.Json

data class RewardCatalogItemDTO(
    @Json(
        name = "brand_name",
    ) val brandName: String,
    val id: Int,
    @Json(
        name = "image_set",
    ) val imageSet: Map<String, String>,
    val items: List<RewardItemDTO>,
) {
    /**
     * Empty, so the mock extension has a receiver.
     */
    companion object
}
