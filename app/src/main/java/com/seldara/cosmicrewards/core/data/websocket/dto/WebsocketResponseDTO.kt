/*
 * Parses a websocket response and converts it, with its nested message, into the domain
 * WebSocketEvent.
 */
package com.seldara.cosmicrewards.core.data.websocket.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import models.WebSocketEvent

/**
 * A missing event key decodes as an empty string, while message has no default, so JSON without it
 * fails to parse.
 */
@JsonClass(generateAdapter = true)
internal data class WebsocketResponseDTO(
    @Json(name = "event") val event: String = "",
    @Json(name = "message") val message: WebsocketMessageDTO,
    @Json(name = "duration") val duration: Int?,
)

internal fun WebsocketResponseDTO.toDomain() =
    WebSocketEvent(
        event = event,
        message = message.toDomain(),
        duration = duration,
    )
