package com.seldara.cosmicrewards.core.data.rewards.dto

import json.JsonName

data class RedemptionDTO(
    val id : String,
    val value : String,
    val status : String,
    @JsonName(name = "brand_name")
    val brandName : String,
    @JsonName(name = "amount_in_stardust")
    val amountInStardust : Int,
    @JsonName(name = "gift_card_image")
    val giftCardImage : String,
    @JsonName(name = "read_at")
    val readAt : String? = null
) {
    companion object
}

/**
 * id must parse as an integer because it also becomes amountInStardust; a non-numeric id throws
 * NumberFormatException. The default "1" gives amount 1.
 */
fun RedemptionDTO.Companion.mock(id: String = "1"): RedemptionDTO {
    return RedemptionDTO(
        id = id,
        value = "value$id",
        status = "APPROVED",
        brandName = "brandName$id",
        amountInStardust = id.toInt(),
        giftCardImage = "giftCardImage$id",
        readAt = null
    )
}
