// Stand-in for the Credential Manager "Sign in with Google" option (Google's library not available here).
package com.google.android.libraries.identity.googleid

import android.os.Bundle
import androidx.credentials.GetCustomCredentialOption

/** Asks Credential Manager for a Google ID token credential for the given server client id. */
class GetSignInWithGoogleOption private constructor(val serverClientId: String) :
    GetCustomCredentialOption(TYPE, Bundle().apply { putString(KEY_SERVER_CLIENT_ID, serverClientId) }, Bundle(), false) {

    class Builder(private val serverClientId: String) {
        fun build() = GetSignInWithGoogleOption(serverClientId)
    }

    private companion object {
        const val TYPE = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
        const val KEY_SERVER_CLIENT_ID = "serverClientId"
    }
}
