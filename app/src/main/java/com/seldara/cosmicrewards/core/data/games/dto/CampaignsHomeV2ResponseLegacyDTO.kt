/*
 * Moshi-parsed response holding one required home payload, with the success flag overriding the
 * shared base response field.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.seldara.cosmicrewards.core.data.common.dto.BaseResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignsHomeV2ResponseLegacyDTO(
    override var success: Boolean,
    @Json(name = "home")
    val home: CampaignsHomeLegacyDTO

) : BaseResponse()
