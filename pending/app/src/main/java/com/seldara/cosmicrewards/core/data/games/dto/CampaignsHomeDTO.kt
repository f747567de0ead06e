package com.seldara.cosmicrewards.core.data.games.dto

import Zc.g_2
import com.seldara.cosmicrewards.core.data.common.dto.BaseResponse

/**
 * Unlike the legacy shape, this carries a success flag and a required home group.
 */
@g_2(generateAdapter = true)
data class CampaignsHomeDTO(
    override var success: Boolean,
    val home: HomeGroupDTO
) : BaseResponse()
