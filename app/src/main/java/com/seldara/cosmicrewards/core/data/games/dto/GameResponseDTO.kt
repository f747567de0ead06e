/*
 * Moshi-parsed data for one game campaign: campaign, app and category ids plus nullable text
 * fields for links, images, names, socket channel and install state. Only the three Int ids are
 * non-nullable, so a body that omits one or sends null for it fails to parse. The string fields
 * become null when absent. is_installed arrives as text, not as a Boolean.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameResponseDTO(
    @Json(name = "campaign_id")
    val campaignId: Int,
    @Json(name = "app_id")
    val appId: Int,
    @Json(name = "app_name")
    val appName: String?,
    @Json(name = "tracking_link")
    val trackingLink: String?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "icon")
    val icon: String?,
    @Json(name = "header_image")
    val headerImage: String?,
    @Json(name = "category_id")
    val categoryId: Int,
    @Json(name = "category_name")
    val categoryName: String?,
    @Json(name = "socket_channel")
    val socketChannel: String?,
    @Json(name = "is_installed")
    val isInstalled: String?
)
