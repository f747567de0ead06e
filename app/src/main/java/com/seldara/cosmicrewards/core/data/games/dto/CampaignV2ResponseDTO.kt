/*
 * Wraps one required campaign with the success flag declared in BaseResponse. A reply lacking the
 * campaign key fails to parse.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.seldara.cosmicrewards.core.data.common.dto.BaseResponse

@JsonClass(generateAdapter = true)
data class CampaignV2ResponseDTO(
    override var success: Boolean,
    @param:Json(name = "campaign") val campaign: CampaignDTO
) : BaseResponse()
