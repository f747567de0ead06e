package com.seldara.cosmicrewards.core.data.rewards.dto

import Zc.e_2

/**
 * A Set, so each redemption id appears at most once.
 */
data class MarkRejectedRewardsAsReadRequestDTO(
    @e_2(name = "redemption_ids")
    val redemptionIds: Set<String>
)
