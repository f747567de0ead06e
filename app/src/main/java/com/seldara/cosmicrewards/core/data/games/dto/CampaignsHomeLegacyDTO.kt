/*
 * Holds category groups with no success flag. An absent categories key leaves null.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignsHomeLegacyDTO(
    val categories: List<CampaignsInCategoryDTO>?
)
