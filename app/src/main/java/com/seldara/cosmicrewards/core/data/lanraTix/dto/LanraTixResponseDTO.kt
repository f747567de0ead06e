/*
 * Response envelope parsed by Moshi: a success flag overriding BaseResponse's member, plus the
 * nested LanraTixDTO read from the discovery_lock key.
 */
package com.seldara.cosmicrewards.core.data.lanraTix.dto

import com.seldara.cosmicrewards.core.data.common.dto.BaseResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LanraTixResponseDTO(
    override var success: Boolean,
    @Json(name = "discovery_lock") val lanraTixDTO: LanraTixDTO
) : BaseResponse() {
    companion object
}
