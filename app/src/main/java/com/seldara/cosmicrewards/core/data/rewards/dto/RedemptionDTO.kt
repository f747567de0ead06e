/*
 * Models one redemption read from JSON, with @Json mapping snake_case keys onto properties, plus a
 * mock factory that builds sample instances.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

import com.squareup.moshi.Json

data class RedemptionDTO(
    val id : String,
    val value : String,
    val status : String,
    @Json(name = "brand_name")
    val brandName : String,
    @Json(name = "amount_in_stardust")
    val amountInStardust : Int,
    @Json(name = "gift_card_image")
    val giftCardImage : String,
    @Json(name = "read_at")
    val readAt : String? = null
) {
    companion object
}

/**
 * mock("7") gives value "value7" and amountInStardust 7; a non-numeric id makes toInt throw.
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
