// Stand-in for the Pusher Java client (service not reachable here): connects in-process and reports its state changes.
package com.pusher.client

import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import com.pusher.client.util.HttpAuthorizer

class PusherOptions {
    private var cluster: String? = null
    private var authorizer: HttpAuthorizer? = null

    fun setCluster(cluster: String) = apply { this.cluster = cluster }

    fun setAuthorizer(authorizer: HttpAuthorizer) = apply { this.authorizer = authorizer }
}

class Pusher(val apiKey: String, val options: PusherOptions) {
    private var state = ConnectionState.DISCONNECTED

    /** Moves to CONNECTED at once, telling the listener of each change it asked for (ALL: every change). */
    fun connect(eventListener: ConnectionEventListener?, vararg connectionStates: ConnectionState) {
        // Never opens a socket or calls onError, and ignores the key and options, unlike the real
        // asynchronous websocket client.
        listOf(ConnectionState.CONNECTING, ConnectionState.CONNECTED).forEach { next ->
            val change = ConnectionStateChange(state, next)
            state = next
            if (ConnectionState.ALL in connectionStates || next in connectionStates) {
                eventListener?.onConnectionStateChange(change)
            }
        }
    }
}
