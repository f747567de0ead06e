/*
 * Mock response builder setting message to a fixed placeholder string.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

fun RedeemGiftCardResponseDTO.Companion.mock() = RedeemGiftCardResponseDTO(
    message = "message"
)
