/*
 * Holds the string ids shown when sign-in finds no credential or a provider misconfiguration.
 */
package app.common

import com.seldara.cosmicrewards.R

/** Messages of the Credential Manager failures, as string resources. */
object CommonErrorCodes {
    val NO_CREDENTIAL = R.string.sign_in_no_credential
    val PROVIDER_CONFIG = R.string.sign_in_provider_config
}
