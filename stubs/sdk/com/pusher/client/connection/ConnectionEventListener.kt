// Stand-in for the Pusher Java client's connection types (service not reachable here).
package com.pusher.client.connection

/**
 * Lacks the real enum's DISCONNECTING and RECONNECTING states.
 */
enum class ConnectionState { CONNECTING, CONNECTED, DISCONNECTED, ALL }

class ConnectionStateChange(val previousState: ConnectionState, val currentState: ConnectionState)

interface ConnectionEventListener {
    fun onConnectionStateChange(change: ConnectionStateChange)
    fun onError(message: String?, code: String?, e: Exception?)
}
