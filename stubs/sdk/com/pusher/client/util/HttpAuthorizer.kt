// Stand-in for the Pusher Java client's channel authorizer (service not reachable here): keeps the endpoint and headers it is given.
package com.pusher.client.util

/**
 * Keeps its headers but never sends requests.
 */
class HttpAuthorizer(val endpoint: String) {
    private var headers: Map<String, String> = emptyMap()

    fun setHeaders(headers: Map<String, String>) {
        this.headers = headers
    }
}
