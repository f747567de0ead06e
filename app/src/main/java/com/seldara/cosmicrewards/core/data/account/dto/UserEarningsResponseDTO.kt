/*
 * Wraps an earnings list together with the success flag from BaseResponse.
 */
package com.seldara.cosmicrewards.core.data.account.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.seldara.cosmicrewards.core.data.common.dto.BaseResponse

/**
 * A missing earnings key gives an empty list, but an explicit JSON null still gives null.
 */
@JsonClass(generateAdapter = true)
data class UserEarningsResponseDTO(
    override var success: Boolean,
    @Json(name = "earnings")
    val userEarnings: List<UserEarningDto>? = emptyList()
) : BaseResponse()
