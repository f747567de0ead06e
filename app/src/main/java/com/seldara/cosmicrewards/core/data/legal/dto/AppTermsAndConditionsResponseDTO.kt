package com.seldara.cosmicrewards.core.data.legal.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Answer of GET /api/app/v1/terms. */
@JsonClass(generateAdapter = true)
data class AppTermsAndConditionsResponseDTO(
    @Json(name = "terms_and_conditions") val termsAndConditions: String?,
)
