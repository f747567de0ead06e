package com.seldara.cosmicrewards.core.data.games.dto

import Zc.e_2
import Zc.g_2
import com.seldara.cosmicrewards.core.data.common.dto.BaseResponse

/**
 * Wraps one campaign, which is required here even though most CampaignDTO fields are nullable.
 */
@g_2(generateAdapter = true)
data class CampaignV2ResponseDTO(
    override var success: Boolean,
    @param:e_2(name = "campaign") val campaign: CampaignDTO
) : BaseResponse()
