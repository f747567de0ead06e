package com.seldara.cosmicrewards.core.data.account.dto

import json.JsonAdapter

/**
 * A single avatar id, with no JsonName annotation, unlike its sibling DTOs.
 */
@JsonAdapter(generateAdapter = true)
data class AvatarRequestDTO(
    val id: Int
)
