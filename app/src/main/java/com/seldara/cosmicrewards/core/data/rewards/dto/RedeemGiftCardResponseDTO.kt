/*
 * The redeem reply holds one required message string; a reply without it fails parsing.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Answer of POST /api/app/v1/shopping-sessions/{sessionId}. */
@JsonClass(generateAdapter = true)
data class RedeemGiftCardResponseDTO(
    @Json(name = "message") val message: String,
) {
    companion object
}
