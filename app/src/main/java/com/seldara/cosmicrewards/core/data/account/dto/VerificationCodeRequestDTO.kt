/*
 * Request body that sends a verification code under the JSON key code.
 */
package com.seldara.cosmicrewards.core.data.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * code is non-null, so decoding JSON without it throws.
 */
@JsonClass(generateAdapter = true)
data class VerificationCodeRequestDTO(
    @Json(name = "code")
    val code: String,
)
