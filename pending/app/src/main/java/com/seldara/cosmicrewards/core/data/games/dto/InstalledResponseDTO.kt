package com.seldara.cosmicrewards.core.data.games.dto

import json.JsonAdapter
import json.JsonName
import com.seldara.cosmicrewards.core.data.common.dto.BaseResponse

/**
 * installed is nullable, so a response without the list still parses.
 */
@JsonAdapter(generateAdapter = true)
data class InstalledResponseDTO(
  override var success: Boolean,
  @JsonName(name = "installed") val installed: List<CampaignDTO>?
) : BaseResponse()
