package com.seldara.cosmicrewards.core.data.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** An avatar's image URLs by size (the "imgSet" of AvatarDTO). */
@JsonClass(generateAdapter = true)
data class ImgSetDTO(
    @Json(name = "small") val small: String,
    @Json(name = "medium") val medium: String,
    @Json(name = "large") val large: String,
    @Json(name = "full") val full: String,
)
