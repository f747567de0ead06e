/*
 * One-shot commands from the sign-in logic to its screen: start Google sign-in, launch an
 * authorization request, show a message, or navigate to a route.
 */
package app.signin

import android.content.Intent
import androidx.activity.result.IntentSenderRequest
import androidx.annotation.StringRes
import app.mvi.PhoneVerificationAction
import app.navigation2.CosmicRoute

/** What the sign-in screen is asked to do once. */
sealed interface SignInEffects : PhoneVerificationAction {
    data class LaunchGoogleSignIn(val signInIntent: Intent) : SignInEffects

    data class LaunchAuthorization(val request: IntentSenderRequest) : SignInEffects

    /**
     * messageRes is a string resource id, such as one of the ErrorCodes values.
     */
    data class ShowMessage(@StringRes val messageRes: Int) : SignInEffects

    data class NavigateTo(val destination: CosmicRoute) : SignInEffects
}
