/*
 * A single reward denomination, priced in stardust as a Long.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

import com.squareup.moshi.Json

data class RewardItemDTO(
    val id: Int,
    val value: String,
    @Json(
        name = "value_in_stardust",
    ) val valueInStardust: Long,
) {
    /**
     * Receiver for the mock extension.
     */
    companion object
}
