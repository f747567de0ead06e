package com.seldara.cosmicrewards.core.data.rewards.dto

import json.JsonName

/**
 * valueInStardust is a Long, while value stays a preformatted display string.
 */
data class RewardItemDTO(
    val id: Int,
    val value: String,
    @JsonName(
        name = "value_in_stardust",
    ) val valueInStardust: Long,
) {
    companion object
}
