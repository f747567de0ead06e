/*
 * Builds a test reward item; id 3 gives "$3 USD" costing 3000 stardust.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

fun RewardItemDTO.Companion.mock(id: Int = 1) =
    RewardItemDTO(
        id = id,
        value = "$$id USD",
        valueInStardust = (1000L * id.toLong()),
    )
