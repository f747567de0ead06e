/*
 * Wraps a profile in the shared response envelope and overrides the success flag from
 * BaseResponse.
 */
package com.seldara.cosmicrewards.core.data.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.seldara.cosmicrewards.core.data.common.dto.BaseResponse

/**
 * Neither property has a default, so both success and profile must be present in the JSON.
 */
@JsonClass(generateAdapter = true)
data class ProfileResponseDTO(
    override var success: Boolean,

    @Json(name = "profile")
    val profile: ProfileDTO
) : BaseResponse()
