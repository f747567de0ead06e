/*
 * Maps each sign-in failure kind to the string resource id shown to the user.
 */
package app.signin

import com.seldara.cosmicrewards.R

/** Messages of the sign-in failures, as string resources. */
object ErrorCodes {
    val GENERIC = R.string.default_error_message
    val UNEXPECTED_CREDENTIAL = R.string.sign_in_unexpected_credential
}
