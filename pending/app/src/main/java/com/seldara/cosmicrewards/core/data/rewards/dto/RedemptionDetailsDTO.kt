package com.seldara.cosmicrewards.core.data.rewards.dto

import json.JsonName

/**
 * Carries the same fields as RedemptionDTO plus purchaseDate, description and terms, but
 * amountInStardust is a Long here, not an Int.
 */
data class RedemptionDetailsDTO(
    val id: String,
    val value: String,
    val status: String,
    @JsonName(name = "brand_name")
    val brandName: String,
    @JsonName(name = "amount_in_stardust")
    val amountInStardust: Long,
    @JsonName(name = "purchase_date")
    val purchaseDate: String,
    @JsonName(name = "gift_card_image")
    val giftCardImage: String,
    val description: String,
    val terms: String,
) {
    companion object
}
