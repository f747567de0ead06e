// Stand-in for Google Sign-In (service not reachable here): signs in a test account the stand-in server accepts.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.tasks.Task

/** q() is the server auth code and e() the email, under the names the app calls. */
class GoogleSignInAccount(val serverAuthCode: String?, val email: String?) {
    fun q(): String? = serverAuthCode
    fun e(): String? = email
    override fun toString() = "GoogleSignInAccount($email)"
}

/** The sign-in options; only the server client id the auth code is requested for is kept. */
class GoogleSignInOptions private constructor(val serverClientId: String?) {
    class Builder(base: GoogleSignInOptions) {
        private var serverClientId: String? = base.serverClientId

        fun requestServerAuthCode(serverClientId: String) = apply { this.serverClientId = serverClientId }
        /**
         * Does nothing, yet the account always carries an email, where Google's gives one only
         * when this was requested.
         */
        fun requestEmail() = this
        fun build() = GoogleSignInOptions(serverClientId)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(null)
    }
}

/** g() signs out and A() revokes access, under the names the app calls; both forget the account. */
class GoogleSignInClient internal constructor(private val context: Context) {
    val signInIntent: Intent
        get() = Intent(SIGN_IN_ACTION).setPackage(context.packageName)

    fun signOut() = GoogleSignIn.forget("signOut")
    fun g() = GoogleSignIn.forget("g")
    fun A() = GoogleSignIn.forget("A")

    private companion object {
        const val SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN"
    }
}

object GoogleSignIn {
    /** The test account: its auth code is the token the stand-in server accepts. */
    const val TEST_TOKEN = "test-id-token"
    const val TEST_EMAIL = "tester@example.com"

    @Volatile
    private var signedIn: GoogleSignInAccount? = null

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions) = GoogleSignInClient(context)

    /** Whatever the sign-in screen returned, the test account is signed in. */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> =
        Task.forResult(GoogleSignInAccount(TEST_TOKEN, TEST_EMAIL).also { signedIn = it })

    /**
     * Held in memory only, so this is null after the process restarts. Google's keeps the last
     * account across restarts.
     */
    @JvmStatic
    fun getLastSignedInAccount(context: Context): GoogleSignInAccount? = signedIn

    internal fun forget(call: String) {
        Log.i("GoogleSignIn(stand-in)", call)
        signedIn = null
    }
}
