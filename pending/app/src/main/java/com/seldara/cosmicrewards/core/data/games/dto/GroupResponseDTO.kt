package com.seldara.cosmicrewards.core.data.games.dto

import Zc.g_2

/**
 * Unlike groups in HomeGroupDTO, group here is non-nullable.
 */
@g_2(generateAdapter = true)
internal data class GroupResponseDTO(
    val success: Boolean,
    val group: GroupDTO
)
