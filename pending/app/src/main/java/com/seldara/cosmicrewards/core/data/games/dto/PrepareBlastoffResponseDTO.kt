package com.seldara.cosmicrewards.core.data.games.dto

import json.JsonAdapter
import json.JsonName
import com.seldara.cosmicrewards.core.data.common.dto.BaseResponse

/**
 * Unlike the installed list, campaign is declared non-null here.
 */
@JsonAdapter(generateAdapter = true)
data class PrepareBlastoffResponseDTO(
  override var success: Boolean,
  @JsonName(name = "campaign") val campaign: CampaignDTO
) : BaseResponse()
