package com.seldara.cosmicrewards.core.data.rewards.dto

import json.JsonName

/**
 * This is a plain class, not a data class, so equality is by reference; compare sessionId instead.
 */
class ShoppingSessionDTO(
    @JsonName(
        name = "session_id",
    ) val sessionId: String,
) {
    companion object
}
