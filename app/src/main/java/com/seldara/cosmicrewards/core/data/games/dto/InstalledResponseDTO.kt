/*
 * Moshi's generated adapter reads a success flag and an optional list of installed campaigns as a
 * BaseResponse.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json
import com.seldara.cosmicrewards.core.data.common.dto.BaseResponse

@JsonClass(generateAdapter = true)
data class InstalledResponseDTO(
  override var success: Boolean,
  @Json(name = "installed") val installed: List<CampaignDTO>?
) : BaseResponse()
