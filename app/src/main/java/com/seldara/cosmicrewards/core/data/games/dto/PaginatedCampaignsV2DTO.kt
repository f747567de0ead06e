/*
 * Moshi maps one page of a paginated campaign list from JSON: the page's campaigns in data,
 * previous and next page links that may be null, and the page-size, to and total counts.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaginatedCampaignsV2DTO(
    @Json(name = "current_page") val currentPage: Int,
    @Json(name = "data") val data: List<CampaignV2DTO>,
    @Json(name = "next_page_url") val nextPageUrl: String?,
    @Json(name = "path") val path: String,
    @Json(name = "per_page") val perPage: Int,
    @Json(name = "prev_page_url") val prevPageUrl: String?,
    @Json(name = "to") val perGe: Int,
    @Json(name = "total") val total: Int
)
