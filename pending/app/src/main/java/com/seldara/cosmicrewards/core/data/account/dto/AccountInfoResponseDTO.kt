package com.seldara.cosmicrewards.core.data.account.dto

import json.JsonAdapter
import json.JsonName
import com.seldara.cosmicrewards.core.data.common.dto.BaseResponse

/**
 * Overrides the BaseResponse success flag and holds the account under "account".
 */
@JsonAdapter(generateAdapter = true)
data class AccountInfoResponseDTO(
    override var success: Boolean,
    @JsonName(name = "account")
    val accountDTO: AccountDTO
) : BaseResponse()
