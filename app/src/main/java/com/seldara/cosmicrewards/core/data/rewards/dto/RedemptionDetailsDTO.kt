/*
 * Models one redemption's full details from JSON; beyond RedemptionDTO's fields it adds
 * purchaseDate, description and terms, and holds amountInStardust as Long.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

import com.squareup.moshi.Json

data class RedemptionDetailsDTO(
    val id: String,
    val value: String,
    val status: String,
    @Json(name = "brand_name")
    val brandName: String,
    @Json(name = "amount_in_stardust")
    val amountInStardust: Long,
    @Json(name = "purchase_date")
    val purchaseDate: String,
    @Json(name = "gift_card_image")
    val giftCardImage: String,
    val description: String,
    val terms: String,
) {
    companion object
}
