/*
 * Request body sending the chosen gift card id as catalog_item_id.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

import com.squareup.moshi.Json

class RedeemGiftCardRequestDTO(
    @Json(name = "catalog_item_id")
    val giftCardId: Int
)
