/*
 * Describes an app as it arrives in JSON, with a Moshi-generated adapter mapping each snake_case
 * key onto a property and nesting the category and screenshot DTOs. The mock() extension builds a
 * filled-in instance for tests.
 */
package com.seldara.cosmicrewards.core.data.lanraTix.dto

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
internal data class LanraTixAppDTO(
    @Json(name = "id") val id: Int,
    @Json(name = "bundle_id") val bundleId: String,
    @Json(name = "name") val name: String,
    @Json(name = "description") val description: String?,
    @Json(name = "icon") val icon: String?,
    @Json(name = "header_image") val headerImage: String?,
    @Json(name = "category") val category: LanraTixCategoryDTO,
    @Json(name = "screenshots") val screenshotList: List<LanraTixScreenshotDTO>?
) {
    /**
     * Empty companion exists so test helpers such as mock() can be declared as extensions on
     * LanraTixAppDTO.Companion.
     */
    internal companion object
}

/**
 * Derives bundleId and name from id, so mock(3) gives a bundle id ending in "id3" and the name
 * "Campaign #3". The category and the single screenshot come from their own mock() factories.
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
