/*
 * Request body listing redemption ids to mark as read, written by Moshi under the redemption_ids
 * key.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

import com.squareup.moshi.Json

data class MarkRejectedRewardsAsReadRequestDTO(
    @Json(name = "redemption_ids")
    val redemptionIds: Set<String>
)
