/*
 * GENERIC_ERROR points at the app's default error message resource.
 */
package app.common

import com.seldara.cosmicrewards.R

/** Messages of failed calls, as string resources. */
object ErrorMessage {
    val GENERIC_ERROR = R.string.default_error_message
}
