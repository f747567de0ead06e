/*
 * Maps a websocket message payload of three nullable text lines, read from the JSON keys line_1 to
 * line_3, onto the domain WebSocketMessage.
 */
package com.seldara.cosmicrewards.core.data.websocket.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import models.WebSocketMessage

@JsonClass(generateAdapter = true)
internal data class WebsocketMessageDTO(
    @Json(name = "line_1") val line1: String?,
    @Json(name = "line_2") val line2: String?,
    @Json(name = "line_3") val line3: String?,
)

/**
 * Copies each line unchanged, so absent lines stay null.
 */
internal fun WebsocketMessageDTO.toDomain() =
    WebSocketMessage(
        line1 = line1,
        line2 = line2,
        line3 = line3,
    )
