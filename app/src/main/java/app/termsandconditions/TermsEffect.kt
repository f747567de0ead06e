/*
 * One-shot commands the terms logic sends its screen: close, show an error, report acceptance, or
 * quit the app.
 */
package app.termsandconditions

import androidx.annotation.StringRes
import app.mvi.PhoneVerificationAction

/** What the terms screen is asked to do once. */
sealed interface TermsEffect : PhoneVerificationAction {
    /** The terms could not be loaded. */
    data object CloseScreen : TermsEffect
    /**
     * messageRes is a string resource id.
     */
    data class ShowError(@StringRes val messageRes: Int) : TermsEffect
    data object TermsAccepted : TermsEffect
    data object QuitApp : TermsEffect
}
