/*
 * Pairs the BaseResponse success flag with a home group read from the JSON key named after the
 * property.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.squareup.moshi.JsonClass
import com.seldara.cosmicrewards.core.data.common.dto.BaseResponse

@JsonClass(generateAdapter = true)
data class CampaignsHomeDTO(
    override var success: Boolean,
    val home: HomeGroupDTO
) : BaseResponse()
