// Stand-in for Google Identity's authorization client (service not reachable here): authorizes the test account at once.
package com.google.android.gms.auth.api.identity

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task

/** d() opens a builder; the builder's g() takes the scopes and d() the server client id. */
class AuthorizationRequest private constructor(val scopes: List<Scope>, val serverClientId: String?) {
    class Builder internal constructor() {
        private var scopes: List<Scope> = emptyList()
        private var serverClientId: String? = null

        fun g(scopes: List<Scope>) = apply { this.scopes = scopes }
        fun d(serverClientId: String) = apply { this.serverClientId = serverClientId }
        fun build() = AuthorizationRequest(scopes, serverClientId)
    }

    companion object {
        @JvmStatic
        fun d() = Builder()
    }
}

/** i() says whether a consent screen must be shown (never here), g() is its intent, h() the auth code. */
class AuthorizationResult internal constructor(val serverAuthCode: String?) {
    fun i(): Boolean = false
    fun g(): PendingIntent? = null
    fun h(): String? = serverAuthCode
}

class AuthorizationClient internal constructor() {
    /**
     * Ignores the request and never needs consent, where Google's client may answer with a result
     * that needs a consent screen.
     */
    fun authorize(request: AuthorizationRequest): Task<AuthorizationResult> =
        Task.forResult(AuthorizationResult(GoogleSignIn.TEST_TOKEN))

    fun getAuthorizationResultFromIntent(data: Intent?) = AuthorizationResult(GoogleSignIn.TEST_TOKEN)
}

object Identity {
    @JvmStatic
    fun getAuthorizationClient(context: Context) = AuthorizationClient()
}
