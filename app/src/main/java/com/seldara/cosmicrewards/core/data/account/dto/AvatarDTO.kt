/*
 * Holds one avatar parsed by a generated Moshi adapter, with "order" left untyped and the image
 * set nullable.
 */
package com.seldara.cosmicrewards.core.data.account.dto

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

/**
 * Id and name are non-null with no defaults, so JSON missing either key fails to parse.
 */
@JsonClass(generateAdapter = true)
data class AvatarDTO(
    @Json(name = "id")
    val id: Int,
    @Json(name = "order")
    val order: Any?,
    @Json(name = "name")
    val name: String,
    @Json(name = "imgSet")
    val imgSetDTO: ImgSetDTO?,
) {
    companion object
}
