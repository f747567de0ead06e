/*
 * Moshi maps a single nullable url, so a null or absent url parses to null.
 */
package com.seldara.cosmicrewards.core.data.lanraTix.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LanraTixScreenshotDTO(
    @Json(name = "url") val url: String?
) {
    companion object
}
