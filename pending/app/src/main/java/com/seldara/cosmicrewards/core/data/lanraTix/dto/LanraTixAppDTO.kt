package com.seldara.cosmicrewards.core.data.lanraTix.dto

import json.JsonAdapter
import json.JsonName

@JsonAdapter(generateAdapter = true)
internal data class LanraTixAppDTO(
    @JsonName(name = "id") val id: Int,
    @JsonName(name = "bundle_id") val bundleId: String,
    @JsonName(name = "name") val name: String,
    @JsonName(name = "description") val description: String?,
    @JsonName(name = "icon") val icon: String?,
    @JsonName(name = "header_image") val headerImage: String?,
    @JsonName(name = "category") val category: LanraTixCategoryDTO,
    @JsonName(name = "screenshots") val screenshotList: List<LanraTixScreenshotDTO>?
) {
    /**
     * Empty companion exists so test helpers such as mock() can be declared as extensions on
     * LanraTixAppDTO.Companion.
     */
    internal companion object
}

/**
 * bundleId and name embed the id, so distinct ids give distinct apps; id 3 yields
 * "com.example.sampleapp.id3" and "Campaign #3".
 */
internal fun LanraTixAppDTO.Companion.mock(id: Int = 0) = LanraTixAppDTO(
    id = id,
    bundleId = "com.example.sampleapp.id$id",
    name = "Campaign #$id",
    description = "desc",
    icon = "icon",
    headerImage = "headerImage",
    category = LanraTixCategoryDTO.mock(),
    screenshotList = listOf(LanraTixScreenshotDTO.mock()),
)
