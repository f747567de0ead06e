package com.seldara.cosmicrewards.core.data.rewards.dto

import Zc.e_2

/**
 * A plain class, not a data class, so equality compares references.
 */
class RedeemGiftCardRequestDTO(
    @e_2(name = "catalog_item_id")
    val giftCardId: Int
)
