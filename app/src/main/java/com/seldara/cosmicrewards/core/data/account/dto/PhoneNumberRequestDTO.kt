package com.seldara.cosmicrewards.core.data.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Body of POST /api/app/v1/phone/add. */
@JsonClass(generateAdapter = true)
data class PhoneNumberRequestDTO(
    @Json(name = "phone_number") val phone: String,
)
