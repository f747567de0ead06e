/*
 * Test fixture: a shopping session with a fixed id.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

fun ShoppingSessionDTO.Companion.mock() =
    ShoppingSessionDTO(
        sessionId = "sessionId",
    )
