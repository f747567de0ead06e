/*
 * A socket event name with its message lines and an optional duration.
 */
package models

data class WebSocket(
    val event: String,
    val message: WebSocketMessage,
    val duration: Int?,
)
