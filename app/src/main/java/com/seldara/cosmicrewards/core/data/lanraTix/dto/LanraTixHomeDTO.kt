/*
 * Top-level response model for the home data: the success flag that BaseResponse requires, plus a
 * wrapper holding the groups, parsed through a Moshi-generated adapter.
 */
package com.seldara.cosmicrewards.core.data.lanraTix.dto

import com.squareup.moshi.JsonClass
import com.seldara.cosmicrewards.core.data.common.dto.BaseResponse

@JsonClass(generateAdapter = true)
internal data class LanraTixHomeDTO(
    override var success: Boolean,
    val home: LanraTixHomeGroupDTO
) : BaseResponse() {
    companion object
}
