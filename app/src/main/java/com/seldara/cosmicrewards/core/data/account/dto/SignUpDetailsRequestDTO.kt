/*
 * Serializes birthday and gender as plain strings under the same-named keys, with no format
 * checked here.
 */
package com.seldara.cosmicrewards.core.data.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignUpDetailsRequestDTO(
    @Json(name = "birthday")
    val birthday: String,

    @Json(name = "gender")
    val gender: String
)
