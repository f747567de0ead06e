/*
 * Moshi's generated adapter reads a success flag and one campaign object into a BaseResponse.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json
import com.seldara.cosmicrewards.core.data.common.dto.BaseResponse

/**
 * Because campaign is non-null, a response without that key fails to parse.
 */
@JsonClass(generateAdapter = true)
data class PrepareBlastoffResponseDTO(
  override var success: Boolean,
  @Json(name = "campaign") val campaign: CampaignDTO
) : BaseResponse()
