/*
 * Builds a sample response with success false, wrapping the sample LanraTixDTO from its own mock
 * builder.
 */
@file:JvmName("LanraTixResponseDTOKt")

package com.seldara.cosmicrewards.core.data.lanraTix.dto

internal fun LanraTixResponseDTO.Companion.mock(): LanraTixResponseDTO {
    return LanraTixResponseDTO(
        success = false,
        lanraTixDTO = LanraTixDTO.mock()
    )
}
