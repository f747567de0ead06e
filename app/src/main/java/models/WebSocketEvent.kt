package models

/** A socket event under the name the response DTO maps to (WebsocketResponseDTO.toDomain). */
typealias WebSocketEvent = WebSocket
