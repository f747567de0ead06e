/*
 * Pairs one group with the response's success flag.
 */
package com.seldara.cosmicrewards.core.data.games.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupResponseDTO(
    val success: Boolean,
    val group: GroupDTO
)
