/*
 * Wraps the parsed account under the "account" key, beside the success flag that BaseResponse
 * declares and this class overrides.
 */
package com.seldara.cosmicrewards.core.data.account.dto

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json
import com.seldara.cosmicrewards.core.data.common.dto.BaseResponse

@JsonClass(generateAdapter = true)
data class AccountInfoResponseDTO(
    override var success: Boolean,
    @Json(name = "account")
    val accountDTO: AccountDTO
) : BaseResponse()
