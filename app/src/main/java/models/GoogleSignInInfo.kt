/*
 * Sign-in result state: a user-created flag, nullable identity and profile fields, and terms and
 * avatar flags.
 */
package models

data class GoogleSignInInfo(
    val isUserCreated: Boolean,
    val userId: String?,
    val deviceId: String?,
    val name: String?,
    val email: String?,
    val gender: String?,
    val phone: String?,
    val birthday: String?,
    val isTermsAccepted: Boolean,
    val hasUserSelectedAvatar: Boolean,
) {
    companion object
}
