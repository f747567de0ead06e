/*
 * Up to three optional text lines carried by a WebSocket event.
 */
package models

data class WebSocketMessage(
    val line1: String?,
    val line2: String?,
    val line3: String?,
)
