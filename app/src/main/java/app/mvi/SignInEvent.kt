package app.mvi

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/**
 * Events carrying a Context hold an activity reference, so do not keep them after that activity
 * ends.
 */
sealed interface SignInEvent {
    /**
     * Fired when the user initiates the Google Sign-In flow
     */
    data class OnLaunchGoogleSignIn(val activityContext: Context) : SignInEvent

    /**
     * Fired when we receive the server auth code from Google Sign-In
     */
    data class OnServerAuthCodeReceived(
        val serverAuthCode: String?,
        val activityContext: Context,
    ) : SignInEvent

    /**
     * Fired when the Google Sign-In activity returns with a result
     */
    data class OnGoogleSignedIn(
        val account: GoogleSignInAccount?,
        val resultCode: Int,
        val statusCode: Int,
    ) : SignInEvent

    data class OnAuthorizationFailed(
        val activityResult: String,
    ) : SignInEvent

    /**
     * Fired to mark the state effect as consumed
     */
    data object MarkEffectAsConsumed : SignInEvent
}
