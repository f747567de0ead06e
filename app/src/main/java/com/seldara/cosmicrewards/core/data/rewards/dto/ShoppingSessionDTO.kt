/*
 * Holds a session id, read by Moshi from the session_id key.
 */
package com.seldara.cosmicrewards.core.data.rewards.dto

import com.squareup.moshi.Json

class ShoppingSessionDTO(
    @Json(
        name = "session_id",
    ) val sessionId: String,
) {
    companion object
}
