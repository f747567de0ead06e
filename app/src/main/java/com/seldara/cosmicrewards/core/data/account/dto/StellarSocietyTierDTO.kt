/*
 * Describes the tier nested in a profile, with an id, a name and a ring count, all required.
 */
package com.seldara.cosmicrewards.core.data.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StellarSocietyTierDTO(
    @Json(name = "id")
    val id: Int,

    @Json(name = "name")
    val name: String,

    @Json(name = "rings")
    val rings: Int
)
